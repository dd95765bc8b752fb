/*
 * Exercises the home screen's jobs against TestServer, which is started before and stopped after
 * each test. The jobs covered are feed paging and the follow tab, actions on feed rows, daily
 * sign-in, the drawer and its menu, QR scanning, the update download, the older HomeActivity, and
 * row rebinding. Each test logs in as one of three fixed accounts, seeds data through Api calls
 * wrapped in await, and then launches the home through launch(). launch() records the controller
 * so tearDown can destroy it before the server stops. Shared helpers find rows by adapter
 * position, click and run the main looper, and read started intents while skipping permission
 * requests. Conditions that depend on server answers are polled with waitFor.
 */
package com.bellerio.activity.home;

import static com.bellerio.TestServer.await;
import static com.bellerio.TestServer.login;
import static com.bellerio.TestServer.text;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.home.adapter.HomeAdapter;
import com.bellerio.activity.personal.PersonalDataActivity;
import com.bellerio.activity.setting.SettingActivity;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.activity.web.HomepageWebActivity;
import com.bellerio.activity.web.MyFollowAndFansWebActivity;
import com.bellerio.bean.UserInfo;
import com.bellerio.net.Api;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Phone numbers of the three accounts. login returns the signed-in user's UserInfo and makes
     * that account the sender of later Api calls.
     */
    private static final String A = "13900000001", B = "13900000002", C = "13900000003";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built through launch() or added by a test. tearDown walks this list to destroy
     * each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        TestServer.stop();
    }

    private void publish(String content) {
        // Posts a text dynamic with no images as the currently logged-in account and blocks until
        // the server answers.
        await(Api.reqSendDynamic(content, null, "南京"));
    }

    private HomeMainActivity launch() {
        ActivityController<HomeMainActivity> c = Robolectric.buildActivity(HomeMainActivity.class).setup();
        controllers.add(c);
        HomeMainActivity home = c.get();
        // Returns only once the home has loaded its user info, so tests begin after the start-up
        // requests have answered.
        waitFor(() -> home.userInfo != null);
        return home;
    }

    /** The view id in the list row at this adapter position (the header is position 0), scrolled into view. */
    private static View row(HomeMainActivity home, int position, int id) {
        home.rvContent.scrollToPosition(position);
        // Scrolling only requests a layout, so the view holder for that position exists only after
        // a later pass.
        waitFor(() -> home.rvContent.findViewHolderForAdapterPosition(position) != null);
        View row = home.rvContent.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view rather than a child.
        return id == 0 ? row : row.findViewById(id);
    }

    /** A tap; the looper then runs as the next frame would (ButterKnife takes one click per frame). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity, passing over the home's location permission request. */
    private Intent started() {
        Intent i;
        do {
            i = shadowOf(app).getNextStartedActivity();
        } while (i != null && i.getComponent() == null && i.getAction().endsWith("REQUEST_PERMISSIONS"));
        return i;
    }

    private Intent next() {
        // A one-element array lets the lambda store the intent it found, because a captured local
        // must be effectively final.
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = started()) != null);
        return i[0];
    }

    private static boolean shows(ImageView v, int resId) {
        Drawable d = v.getDrawable();
        // Drawables loaded from the same resource share a ConstantState, so an identity comparison
        // tells which resource the view shows.
        return d != null && d.getConstantState() == ContextCompat.getDrawable(v.getContext(), resId).getConstantState();
    }

    @Test
    public void feedLoadsBannerSummaryPagesAndFollowTab() {
        login(B);
        // B's twelve posts plus C's one make 13 dynamics. C posts last, so c1 is the newest.
        for (int i = 1; i <= 12; i++) publish("b" + i);
        UserInfo c = login(C);
        publish("c1");
        login(A);
        // As A, operation "900" is sent with C's user id. The follow tab below then shows only C's
        // post.
        await(Api.reqDynamicOper("900", c.getUser_id()));
        HomeMainActivity home = launch();
        // The first page holds 10 of the 13 posts.
        waitFor(() -> home.mAdapter.getData().size() == 10);
        waitFor(() -> ((ViewPager) home.headView.homeBanner.getChildAt(0)).getAdapter().getCount() == 2);
        assertEquals("用户0001", text(home.drawerLeftMy, R.id.my_tv_nick_name));
        assertEquals("c1", home.mAdapter.getData().get(0).getDynamic_content());

        // The next list call fails once. loadMore is repeated inside the wait until 13 = 10 + 3
        // posts are shown, so the failed page must be requested again.
        TestServer.server.failNext("get_dynamic_list"); // a failed page 2 is asked for again
        waitFor(() -> {
            TestServer.loadMore(home.rvContent);
            return home.mAdapter.getData().size() == 13;
        });
        // Oldest first at the end: b1, published first, is last at index 12.
        assertEquals("b1", home.mAdapter.getData().get(12).getDynamic_content());

        // Counts calls before the tab switch, so the settle check below allows exactly one list
        // request for the follow tab.
        int asked = TestServer.server.calls("get_dynamic_list");
        click(home.headView.findViewById(R.id.tv_focus));
        waitFor(() -> home.mAdapter.getData().size() == 1);
        assertEquals("c1", home.mAdapter.getData().get(0).getDynamic_content());
        // The answer is shown and the screen is quiet; a pull-down still reloads banner and user.
        TestServer.assertCallsSettleAt("get_dynamic_list", asked + 1);
        // Baselines for the pull-down. Each endpoint must be called exactly once more after
        // autoRefresh.
        int ads = TestServer.server.calls("get_app_image_list"), users = TestServer.server.calls("get_my_page_info");
        home.refreshLayout.autoRefresh();
        TestServer.assertCallsSettleAt("get_app_image_list", ads + 1);
        TestServer.assertCallsSettleAt("get_my_page_info", users + 1);
    }

    @Test
    public void itemActions() {
        UserInfo b = login(B);
        publish("b-post");
        login(A);
        publish("a-post");
        HomeMainActivity home = launch();
        waitFor(() -> home.mAdapter.getData().size() == 2);
        // Newest first: index 0 is a-post and index 1 is b-post. With the header at adapter
        // position 0, b-post is at position 2.
        String bPost = home.mAdapter.getData().get(1).getDynamic_id();

        ImageView like = (ImageView) row(home, 2, R.id.ivLikeView);
        assertTrue(shows(like, R.drawable.ic_praise));
        like.performClick();
        // The like tap starts an animation on the view at once, before the server answers.
        assertNotNull(like.getAnimation());
        waitFor(() -> "1".equals(text(row(home, 2, 0), R.id.dynamic_tv_praise_num)));
        assertTrue(shows((ImageView) row(home, 2, R.id.ivLikeView), R.drawable.ic_praise_sel));
        // A second tap on the rebound row clears the like, returning the count to 0 and the plain
        // icon.
        row(home, 2, R.id.ivLikeView).performClick();
        waitFor(() -> "0".equals(text(row(home, 2, 0), R.id.dynamic_tv_praise_num)));
        assertTrue(shows((ImageView) row(home, 2, R.id.ivLikeView), R.drawable.ic_praise));

        row(home, 2, R.id.ll_dynamic_follow).performClick();
        waitFor(() -> "已关注".equals(text(row(home, 2, 0), R.id.dynamic_tv_follow)));
        assertEquals(View.GONE, row(home, 2, R.id.dynamic_follow_add).getVisibility());
        // The like makes the list bind again, and the followed state must survive that rebinding.
        row(home, 2, R.id.ivLikeView).performClick(); // the list is bound again
        waitFor(() -> "1".equals(text(row(home, 2, 0), R.id.dynamic_tv_praise_num)));
        assertEquals("已关注", text(row(home, 2, 0), R.id.dynamic_tv_follow));

        row(home, 2, 0).performClick();
        Intent detail = started();
        assertEquals(CommonWebAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(H5Config.getDynamic_Details(bPost), detail.getStringExtra("web_url"));
        row(home, 2, R.id.dynamic_riv_head).performClick();
        Intent author = started();
        assertEquals(HomepageWebActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(H5Config.getTa_Homepage(b.getUser_id()), author.getStringExtra("web_url"));

        // Position 1 is A's own post, the only row that shows the delete control.
        View del = row(home, 1, R.id.dynamic_follow_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.GONE, row(home, 2, R.id.dynamic_follow_del).getVisibility());
        del.performClick();
        waitFor(() -> home.mAdapter.getData().size() == 1);
        assertEquals(bPost, home.mAdapter.getData().get(0).getDynamic_id());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailySignIn() {
        login(A);
        HomeMainActivity home = launch();
        View button = home.findViewById(R.id.home_iv_attendance);
        assertEquals(View.VISIBLE, button.getVisibility());

        // The first tap signs in: a dialog shows the points earned and the button is hidden.
        click(button);
        waitFor(() -> home.dialog != null && home.dialog.isShowing());
        assertEquals("签到成功,获得10积分", text(home.dialog.getCustomView(), R.id.qiandao_tv_content));
        assertEquals(View.GONE, button.getVisibility());

        // The hidden button is clicked directly, and the server's repeat answer is shown as a
        // toast.
        click(button);
        waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void drawerLoadsSummaryOpensMenuAndShowsQrCode() throws Exception {
        UserInfo a = login(A);
        publish("a-post");
        await(Api.reqUpdateUserInfo("3", "2027-03-01", null));
        UserInfo b = login(B);
        // Signed in as B, operation "200" is sent for the first dynamic on page 1, which is A's
        // only post. This leads to the news count of 1 checked later.
        await(Api.reqDynamicOper("200", await(Api.reqDynamicList("1", 1)).getResult_info().getDynamic_list().get(0).getDynamic_id()));
        login(A);
        HomeMainActivity home = launch();
        HomeDrawLeftView drawer = home.drawerLeftMy;
        await(Api.reqDynamicOper("900", b.getUser_id()));
        // These two requests are made after the home has launched, so the score of 10 and the
        // follow count of 1 can only come from data the drawer fetches after launch.
        await(Api.reqAttendanceOper());

        click(home.findViewById(R.id.home_riv_head));
        // Robolectric draws no frames: move the drawer's slide on as draw passes would
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            home.drawerLayout.computeScroll();
            return home.drawerLayout.isDrawerOpen(drawer);
        });
        waitFor(() -> "10".equals(text(drawer, R.id.my_tv_score)));
        assertEquals("用户0001", text(drawer, R.id.my_tv_nick_name));
        assertEquals("预产期:2027-03-01", text(drawer, R.id.my_tv_life_stage));
        assertEquals("0.00", text(drawer, R.id.my_tv_coin));
        assertEquals("1", text(drawer, R.id.my_tv_follow));
        assertEquals("0", text(drawer, R.id.my_tv_fans));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.my_tv_news_point).getVisibility());
        assertEquals("1", text(drawer, R.id.my_tv_news_point));
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.my_tv_order_point).getVisibility());

        String id = a.getUser_id();
        // Each row gives a menu view id, the activity class its click must start, and the expected
        // web_url extra, or null where the URL is not checked.
        Object[][] menu = {
                {R.id.my_ll_personal_data, PersonalDataActivity.class, null},
                {R.id.my_tv_coin, CommonWebAcitivity.class, H5Config.getMyCoin(id)},
                {R.id.my_ll_score, MyFollowAndFansWebActivity.class, H5Config.getMyPoint("0")},
                {R.id.my_ll_follow, MyFollowAndFansWebActivity.class, H5Config.getMyPoint("1")},
                {R.id.my_ll_fans, MyFollowAndFansWebActivity.class, H5Config.getMyPoint("2")},
                {R.id.my_menu_center, CommonWebAcitivity.class, H5Config.getTa_Homepage(id)},
                {R.id.my_menu_order, CommonWebAcitivity.class, H5Config.getMyOrder()},
                {R.id.my_menu_news, CommonWebAcitivity.class, H5Config.getMsgHomePage()},
                {R.id.my_menu_address, CommonWebAcitivity.class, H5Config.getMyAddress()},
                {R.id.my_menu_technician, CommonWebAcitivity.class, H5Config.getMy_Technician()},
                {R.id.my_menu_gm, CommonWebAcitivity.class, H5Config.getContactService()},
                {R.id.my_menu_blacklist, CommonWebAcitivity.class, H5Config.getBlackList()},
                {R.id.my_menu_setting, SettingActivity.class, null},
        };
        for (Object[] m : menu) {
            click(drawer.findViewById((Integer) m[0]));
            Intent i = started();
            assertEquals(((Class<?>) m[1]).getName(), i.getComponent().getClassName());
            if (m[2] != null) assertEquals(m[2], i.getStringExtra("web_url"));
        }
        // These two entries start nothing and only show the coming-soon toast.
        for (int soon : new int[]{R.id.my_menu_device, R.id.my_menu_gift}) {
            click(drawer.findViewById(soon));
            assertNull(started());
            assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        }

        click(drawer.findViewById(R.id.my_iv_qr_code));
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_scan_coupon)).getDrawable()).getBitmap();
        int w = bm.getWidth(), h = bm.getHeight();
        int[] px = new int[w * h];
        bm.getPixels(px, 0, w, 0, 0, w, h);
        // Decodes the dialog's bitmap with ZXing. The QR code must encode exactly A's user id.
        Result r = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))));
        assertEquals(id, r.getText());
    }

    @Test
    public void scannedUserIdOpensThatUsersPage() {
        UserInfo b = login(B);
        login(A);
        // The camera permission is granted beforehand, so tapping scan starts the scanner
        // activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeMainActivity home = launch();
        click(home.findViewById(R.id.home_iv_scan));
        Intent scan = next();
        assertEquals(BarcodeActivity.class.getName(), scan.getComponent().getClassName());

        ActivityController<BarcodeActivity> c = Robolectric.buildActivity(BarcodeActivity.class, scan).setup();
        controllers.add(c);
        // A scanned QR result holding B's user id is handed straight to the activity, as if the
        // camera had read it.
        c.get().barcodeResult(new BarcodeResult(new Result(b.getUser_id(), null, null, BarcodeFormat.QR_CODE), null));
        Intent page = started();
        assertEquals(HomepageWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(H5Config.getTa_Homepage(b.getUser_id()), page.getStringExtra("web_url"));
        // The scanner finishes after opening the page.
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void updateDownloadsAndInstallsOnlyNewerVersions() throws Exception {
        login(A);
        HomeMainActivity home = launch();
        // Launching alone brings up the update prompt, since the server offers version 2.0.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到新版本:2.0", ask.getTitleView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();

        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.bellerio.android.fileprovider", install.getData().getAuthority());
        File apk = new File(home.getCacheDir(), "download/haoyuefang.apk");
        // The download is saved under the cache directory as download/haoyuefang.apk, with the
        // same bytes as the server's app-v2.apk.
        assertArrayEquals(TestServer.server.file("download/app-v2.apk"), Files.readAllBytes(apk.toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
        // The progress dialog is closed and its progress ended at 100.
        assertEquals(100, home.mDialog.getCurrentProgress());

        // The installed versionCode is raised to 2 and then to 3. Each time a fresh home and a
        // direct version request must leave no dialog.
        for (int version : new int[]{2, 3}) {
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.versionCode = version;
            // Clears the latest-dialog record, so a null below means no dialog was created after
            // this point.
            ShadowDialog.reset();
            launch();
            await(Api.reqGetVersion());
            waitFor(() -> true);
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void olderHomePagesOnAndLeavesNoListenerBehind() {
        login(B);
        for (int i = 1; i <= 12; i++) publish("b" + i);
        login(A);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_content);
        // 11 items: the header and the 10 posts of page 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // the header and page 1
        // A scroll far past the end reaches the bottom and loads page 2, giving header + 12 posts
        // = 13.
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 13);
        TestServer.assertCallsSettleAt("get_dynamic_list", 2);

        // Both home screens are destroyed (as on a rotation); a new head picture is then announced.
        launch();
        controllers.remove(0).pause().stop().destroy();
        c.pause().stop().destroy();
        // No assertion follows: the test fails only if delivering this event to the destroyed
        // screens throws.
        ListenerCenter.getInstance().sendEvent(ListenerCode.USER_HEAD_UPDATE, null);
    }

    @Test
    public void reboundRowShowsOnlyItsNewPostsPicture() {
        login(A);
        for (String img : new String[]{"home_1", "home_2"}) {
            // Each post carries one image URL made of IMG plus its name and ".png".
            await(Api.reqSendDynamic(img, "{\"image_url_list\":[{\"file_image_url\":\"" + IMG + img + ".png\"}]}", "南京"));
        }
        HomeAdapter feed = new HomeAdapter(); // rows: home_2, home_1
        // The adapter is used through the raw RecyclerView.Adapter type so the test can create and
        // bind holders by hand.
        RecyclerView.Adapter a = feed;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        feed.bindToRecyclerView(rv);
        feed.setNewData(await(Api.reqDynamicList("1", 1)).getResult_info().getDynamic_list());
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[3];
        // Three holders of the first row's view type, bound by hand below to stage the
        // out-of-order loads.
        for (int i = 0; i < 3; i++) h[i] = a.createViewHolder(rv, a.getItemViewType(0));
        a.onBindViewHolder(h[0], 0);
        waitFor(() -> picture(h[0]) != 0); // home_2 is now held in memory
        a.onBindViewHolder(h[1], 1); // home_1 is still on its way when the row scrolls on to home_2
        a.onBindViewHolder(h[1], 0);
        a.onBindViewHolder(h[2], 1);
        // h[2] waits for home_1's picture, so by then the late home_1 load started for h[1] has
        // also had time to land.
        waitFor(() -> picture(h[2]) != 0);
        // The expected pixel is the URL's hashCode with alpha forced to 0xff. h[1] must still show
        // home_2, not the home_1 picture that finished loading after it was rebound.
        assertEquals((IMG + "home_2.png").hashCode() | 0xff000000, picture(h[1]));
    }

    /**
     * Base URL of the images attached to the posts in the rebinding test.
     */
    private static final String IMG = "http://images.example/banner/";

    /** The first pixel of the row's first picture, 0 while it has none. */
    private static int picture(RecyclerView.ViewHolder h) {
        Drawable d = ((ImageView) h.itemView.findViewById(R.id.dy_iv_one)).getDrawable();
        // Returns 0 when there is no drawable. A loaded picture cannot read as 0 here, because
        // every expected pixel has alpha 0xff.
        return d == null ? 0 : ((BitmapDrawable) d).getBitmap().getPixel(0, 0);
    }
}

/*
 * Drives the three web hosts, CommonWebAcitivity, HomepageWebActivity and
 * MyFollowAndFansWebActivity, under Robolectric against a started TestServer, with a logged-in
 * user and a fixed location fix. Each test opens a host through open, which passes the web_url and
 * web_title extras and keeps the controller that tearDown destroys. The page, web and shadow
 * helpers reach the WebView inside the host's BaseWebFragment. The checks cover URL decoration
 * with user, token, city and coordinates, page titles, back handling after recreation, the actions
 * chosen by appFlag in shouldOverrideUrlLoading, and the file chooser.
 */
package com.bellerio.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.personal.PayPasswordChangeActivity;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.LoginManager;
import com.bellerio.net.Api;
import com.bellerio.view.DialogPayFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The same number logs in and is expected back as the bind_phone extra of the pay password
     * screen.
     */
    private static final String MOBILE = "13900000010";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last opened host. tearDown destroys it, recreated swaps its activity, and a second
     * open replaces it.
     */
    private ActivityController<? extends Activity> controller;

    /** Logs in and grants what the web hosts ask for. */
    static void prepare(String mobile) throws Exception {
        TestServer.start();
        TestServer.login(mobile);
        // CALL_PHONE is among these because the go_call check expects an ACTION_CALL intent to be
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.CALL_PHONE);
    }

    @Before
    public void setUp() throws Exception {
        prepare(MOBILE);
        // Feeding this fix into the app's location util is what lets assertDecorated expect
        // city_name 南京市, latitude 31.5 and longitude 120.25.
        AMapLocation fix = new AMapLocation("gps");
        fix.setCity("南京市");
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        MainApplication.getInstance().getLocationUtil().onLocationChanged(fix);
    }

    @After
    public void tearDown() {
        TestServer.stop();
        // Null when the test never opened a host. Otherwise the host is taken down in lifecycle
        // order.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Builds and sets up the host with the URL and title extras, then idles the main looper so
     * posted work, such as the first page load, has run before the test reads the WebView.
     */
    private <T extends Activity> T open(Class<T> host, String url, String title) {
        Intent intent = new Intent(app, host).putExtra("web_url", url).putExtra("web_title", title);
        controller = Robolectric.buildActivity(host, intent).setup();
        ShadowLooper.idleMainLooper();
        return host.cast(controller.get());
    }

    /**
     * Each host keeps its own baseWebFragment field. Any activity that is not one of the first two
     * is cast to MyFollowAndFansWebActivity.
     */
    private static BaseWebFragment page(Activity a) {
        return a instanceof CommonWebAcitivity ? ((CommonWebAcitivity) a).baseWebFragment
                : a instanceof HomepageWebActivity ? ((HomepageWebActivity) a).baseWebFragment
                : ((MyFollowAndFansWebActivity) a).baseWebFragment;
    }

    private static WebView web(Activity a) {
        return page(a).mAgentWeb.getWebCreator().getWebView();
    }

    /**
     * Sends a full back press, down and then up, and idles so that a posted goBack or finish has
     * taken effect.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** Recreates the host (as on rotation): it keeps one page, the restored one. */
    private Activity recreated() {
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Activity a = controller.get();
        List<Fragment> pages = new ArrayList<>();
        // Only BaseWebFragment instances are counted, so two would mean the host added a fresh
        // page beside the restored one.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment) pages.add(f);
        }
        assertEquals(1, pages.size());
        assertSame(pages.get(0), page(a));
        return a;
    }

    private void assertDecorated(Activity a, String url) {
        Uri loaded = Uri.parse(shadowOf(web(a)).getLastLoadedUrl());
        // The requested URL must be followed directly by '&', so the extra parameters are appended
        // after it. For example, getMyOrder() plus "&user_id=...".
        assertTrue(loaded.toString(), loaded.toString().startsWith(url + "&"));
        // Expected values come from the live LoginManager session and the fix fed in setUp.
        assertEquals(LoginManager.get().getUserInfo().getUser_id(), loaded.getQueryParameter("user_id"));
        assertEquals(LoginManager.get().getToken(), loaded.getQueryParameter("token"));
        assertEquals("南京市", loaded.getQueryParameter("city_name"));
        assertEquals("31.5", loaded.getQueryParameter("latitude"));
        assertEquals("120.25", loaded.getQueryParameter("longitude"));
    }

    @Test
    public void commonHostLoadsDecoratedUrlShowsPageTitleAndGoesBackThenCloses() {
        CommonWebAcitivity a = open(CommonWebAcitivity.class, H5Config.getMyPoint("0"), "我的积分");
        assertDecorated(a, H5Config.getMyPoint("0"));
        TextView title = a.findViewById(R.id.title);
        assertEquals("我的积分", title.getText().toString());
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        // A real page title replaces the title extra.
        chrome.onReceivedTitle(web(a), "积分明细");
        assertEquals("积分明细", title.getText().toString());
        // A title that is only the page address falls back to the extra, 我的积分.
        chrome.onReceivedTitle(web(a), "h5.app.example/html/my_point.html");
        assertEquals("我的积分", title.getText().toString());
        // The old activity is gone after recreation, so the title view is looked up again on the
        // new one.
        a = (CommonWebAcitivity) recreated();
        title = a.findViewById(R.id.title);

        // With history, the back button calls goBack once and keeps the host open. Without
        // history, the next click finishes it.
        shadowOf(web(a)).setCanGoBack(true);
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(web(a)).setCanGoBack(false);
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per frame
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void untitledHostsLoadDecoratedUrlAndGoBackThenClose() {
        // HomepageWebActivity gets no title extra and is backed out with the hardware back key
        // instead of a button.
        HomepageWebActivity home = open(HomepageWebActivity.class, H5Config.getTa_Homepage("10002"), null);
        assertDecorated(home, H5Config.getTa_Homepage("10002"));
        home = (HomepageWebActivity) recreated();
        shadowOf(web(home)).setCanGoBack(true);
        back(home);
        assertEquals(1, shadowOf(web(home)).getGoBackInvocations());
        assertFalse(home.isFinishing());
        shadowOf(web(home)).setCanGoBack(false);
        back(home);
        assertTrue(home.isFinishing());
        // Destroyed here because the next open replaces controller, and tearDown only destroys the
        // last host.
        controller.pause().stop().destroy();

        MyFollowAndFansWebActivity fans = open(MyFollowAndFansWebActivity.class, H5Config.getMyPoint("2"), null);
        assertDecorated(fans, H5Config.getMyPoint("2"));
        fans = (MyFollowAndFansWebActivity) recreated();
        // This host's own back image finishes it when the page has no history.
        fans.findViewById(R.id.fans_follow_web_iv_back).performClick();
        assertTrue(fans.isFinishing());
    }

    @Test
    public void pageActionsByAppFlag() throws Exception {
        CommonWebAcitivity a = open(CommonWebAcitivity.class, H5Config.getMsgHomePage(), "我的消息");
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // Each action URL is the message page with a query starting with appFlag. The appFlag
        // value picks the action, and returning true keeps the WebView from loading that URL.
        String page = H5Config.getMsgHomePage() + "?appFlag=";

        assertTrue(client.shouldOverrideUrlLoading(web(a), page + "go_call&mobile=02584000000"));
        // The call is started only once the main looper runs.
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02584000000", call.getDataString());

        // The share count is read before sharing, so the wait below can demand exactly one more.
        final String id = firstArticle()[0];
        final int before = Integer.parseInt(firstArticle()[1]);
        String share = page + "share&dynamic_id=" + id + "&title=好文&description=值得一看&image=http://images.example/a.png";
        // share opens a chooser around ACTION_SEND. Its text is the title, the description and the
        // full share URL on three lines.
        assertTrue(client.shouldOverrideUrlLoading(web(a), share));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("好文\n值得一看\n" + share, send.getStringExtra(Intent.EXTRA_TEXT));
        // The server sees the share on its own request, so waitFor polls the list until num_share
        // has grown by one.
        TestServer.waitFor(() -> Integer.parseInt(firstArticle()[1]) == before + 1);

        // set_pay_pwd opens PayPasswordChangeActivity with the logged-in mobile as bind_phone.
        assertTrue(client.shouldOverrideUrlLoading(web(a), page + "set_pay_pwd"));
        Intent pwd = shadowOf(app).getNextStartedActivity();
        assertEquals(PayPasswordChangeActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals(MOBILE, pwd.getStringExtra("bind_phone"));

        // go_pay shows the pay dialog under the tag "pay", with layout_wx selected.
        assertTrue(client.shouldOverrideUrlLoading(web(a), page + "go_pay&order_id=OD1&pay_id=PY1"));
        ShadowLooper.idleMainLooper();
        DialogPayFragment pay = (DialogPayFragment) a.getSupportFragmentManager().findFragmentByTag("pay");
        assertTrue(pay.getDialog().isShowing());
        assertTrue(pay.getView().findViewById(R.id.layout_wx).isSelected());

        // a link without appFlag on the same site is loaded decorated
        assertTrue(client.shouldOverrideUrlLoading(web(a), H5Config.getMyOrder()));
        assertDecorated(a, H5Config.getMyOrder());
    }

    /** {dynamic_id, num_share} of the first knowledge article, read from the server. */
    private static String[] firstArticle() throws Exception {
        // Asks for page 1 of dynamic_type 2. The answer's result_info is then read as plain maps
        // and lists, not as beans.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("operation_type", "get_dynamic_list");
        map.put("dynamic_type", "2");
        map.put("page_index", "1");
        RspBase got = TestServer.await(Api.sendReq(true, "http://app.interface.example/index/get_dynamic_list.do", map));
        Map<?, ?> first = (Map<?, ?>) ((List<?>) ((Map<?, ?>) got.getResult_info()).get("dynamic_list")).get(0);
        return new String[]{(String) first.get("dynamic_id"), (String) first.get("num_share")};
    }

    @Test
    public void fileInputGetsThePickedFile() throws Exception {
        CommonWebAcitivity a = open(CommonWebAcitivity.class, H5Config.getMyAddress(), "我的地址");
        // One-slot holder so the callback lambda can hand back the URIs the page receives.
        final Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;
        // Returning true means the client took the request. It then starts a chooser, for a
        // result, that wraps ACTION_GET_CONTENT.
        assertTrue(shadowOf(web(a)).getWebChromeClient().onShowFileChooser(web(a), callback, null));
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());

        Uri picked = Uri.parse("content://com.example.files/doc/photo.jpg");
        byte[] bytes = {1, 2, 3, 4};
        // The shadow resolver serves these four bytes for the content URI, so the copy can be
        // checked by size.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        // The picked content URI comes back to the page as a file URI of a local copy that holds
        // all four bytes.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        assertEquals("file", answer[0][0].getScheme());
        assertEquals(4, Files.readAllBytes(new File(answer[0][0].getPath()).toPath()).length);
    }
}

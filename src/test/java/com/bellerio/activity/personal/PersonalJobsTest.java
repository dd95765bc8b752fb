/*
 * Exercises the profile screens: identity verification, avatar upload, nickname, the three date
 * pickers, changing the bound phone, the pay password, and the settings actions. setUp starts the
 * test server and empties ListenerCenter's static listener map by reflection. Every screen is
 * opened through open(), which records its controller so tearDown can destroy all of them, and
 * controller 0 is always the first screen a test opened. Results are checked both on screen and
 * against the server through server(), which fetches the profile again.
 */
package com.bellerio.activity.personal;

import static com.bellerio.TestServer.await;
import static com.bellerio.TestServer.login;
import static com.bellerio.TestServer.text;
import static com.bellerio.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.home.HomeMainActivity;
import com.bellerio.activity.login.LoginActivity;
import com.bellerio.activity.setting.SettingActivity;
import com.bellerio.bean.UserInfo;
import com.bellerio.config.Constants;
import com.bellerio.config.LoginManager;
import com.bellerio.net.Api;
import com.bellerio.util.listener.ListenerCenter;
import com.bellerio.util.listener.ListenerCode;
import com.bellerio.util.listener.ListenerInterface;
import com.blankj.utilcode.util.SPUtils;
import com.contrarywind.view.WheelView;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * A is the number each test logs in with; N is the number the bound-phone test switches to.
     */
    private static final String A = "13900000001", N = "13900000009";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in opening order, so index 0 is the first screen a test opened, which the tests use to
     * pause or recreate the profile screen.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Statics outliving earlier tests: listeners of destroyed screens (a fresh process has none).
        Field f = ListenerCenter.class.getDeclaredField("listenerListHashMap");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(ListenerCenter.getInstance())).clear();
    }

    @After
    public void tearDown() {
        // Each opened screen is taken through pause, stop and destroy before the server stops.
        for (ActivityController<?> c : controllers) c.pause().stop().destroy();
        TestServer.stop();
    }

    /**
     * i may be null, as personal() passes; the controller is stored so tearDown destroys the
     * screen.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        controllers.add(ac);
        return ac;
    }

    private PersonalDataActivity personal() {
        PersonalDataActivity p = open(PersonalDataActivity.class, null).get();
        // userInfo is filled in once the profile has loaded, so callers can read the screen's
        // fields right away.
        waitFor(() -> p.userInfo != null);
        return p;
    }

    /** Opens what a click on this view of the screen starts. */
    private <T extends Activity> T clickOpens(Activity a, int id, Class<T> c) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        // The started intent is taken and checked for the target class, then used to open the
        // screen so that its extras arrive.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i).get();
    }

    private static void save(Activity a) {
        // The title bar's right-hand action is the submit button on every edit screen used here.
        a.findViewById(R.id.tv_title_right).performClick();
    }

    private static UserInfo server() {
        // Reads the profile fresh from the server, independent of anything the screens hold.
        return await(Api.reqGetPersonalDataInfo()).getResult_info().getUser_info();
    }

    @Test
    public void profileShowsServerDataAndIdentityIsVerified() {
        login(A);
        // These two updates store the values the profile later shows as the user's and the baby's
        // birthday.
        await(Api.reqUpdateUserInfo("6", "1990-05-20", ""));
        await(Api.reqUpdateUserInfo("7", "2024-03-08", ""));
        PersonalDataActivity p = personal();
        assertEquals("未实名", p.tvIdentify.getText().toString());
        assertEquals(A, p.tvBindPhone.getText().toString());
        assertEquals("1990-05-20", p.tvYourBirthday.getText().toString());
        assertEquals("2024-03-08", p.tvBabyBirthday.getText().toString());
        // The password row stays invisible until a pay password exists; the pay-password test
        // checks that it turns visible afterwards.
        assertEquals(View.INVISIBLE, p.tvPassword.getVisibility());

        IdentityAuthenticationActivity id = clickOpens(p, R.id.per_data_ll_identity, IdentityAuthenticationActivity.class);
        id.identityEdtName.setText("张三");
        id.identityEdtIdCard.setText("110105194913310021"); // no month 13
        save(id);
        assertEquals("请填写正确的身份证号格式", ShadowToast.getTextOfLatestToast());
        assertFalse(id.isFinishing()); // a sent request finishes the screen either way
        // An X as the final check character must be accepted.
        id.identityEdtIdCard.setText("11010519491231002X");
        save(id);
        waitFor(id::isFinishing);
        assertEquals("已提交实名认证审核", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the profile screen (controller 0) makes it show the submitted name.
        controllers.get(0).pause().resume();
        waitFor(() -> "张三".equals(p.tvIdentify.getText().toString()));
        p.findViewById(R.id.per_data_ll_identity).performClick();
        // Once verified, tapping the identity row now answers with a toast.
        assertEquals("已实名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndAnnounced() throws Exception {
        login(A);
        PersonalDataActivity p = personal();
        // A one-element array lets the listener lambda store the announced value.
        Object[] announced = new Object[1];
        // The cast gives the lambda its ListenerInterface target type.
        ListenerCenter.getInstance().addListener(ListenerCode.USER_HEAD_UPDATE, (ListenerInterface<Object>) o -> announced[0] = o);

        File img = new File(app.getFilesDir(), "face.png");
        // A 40 by 20 RGB PNG in the files dir serves as the picked image.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", img);
        p.rivHead.performClick();
        waitFor(() -> p.selectorPhotoDialogFragment.getDialog() != null);
        p.selectorPhotoDialogFragment.getDialog().findViewById(R.id.select_photo_dialog_btn_album).performClick();
        // The album button starts the picker for a result; request code 188 is asserted.
        ShadowActivity.IntentForResult started = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(188, started.requestCode);
        PictureSelectorActivity sel = open(PictureSelectorActivity.class, started.intent).get();
        ShadowActivity.IntentForResult pick = shadowOf(sel).getNextStartedActivityForResult();
        // Answers the picker's own result request with RESULT_OK and the test image's file URI, so
        // the picker sets a result of its own.
        shadowOf(sel).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // The screen is made again (e.g. its process was killed) while the picker is open.
        PersonalDataActivity again = (PersonalDataActivity) controllers.get(0).recreate().get();
        // Hands the picker's result to the new instance, not to the destroyed one.
        shadowOf(again).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        waitFor(() -> again.selectorPhotoDialogFragment.getDialog() == null); // the sheet is closed

        waitFor(() -> announced[0] != null);
        // The listener receives the path of the cropped file.
        String cut = (String) announced[0];
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // The path is also stored under key_head_img_url.
        assertEquals(cut, SPUtils.getInstance().getString("key_head_img_url")); // what drawer and home load
        String url = server().getHead_image_url();
        assertTrue(url, url.startsWith(Constants.IMAGEURL));
        // The part of the URL after Constants.IMAGEURL names the file on the server, whose bytes
        // must match the cropped file exactly.
        assertArrayEquals(Files.readAllBytes(new File(cut).toPath()), TestServer.server.file(url.substring(Constants.IMAGEURL.length())));
    }

    @Test
    public void nickNameIsSavedWithCounterAndDrawerReloads() {
        login(A);
        // Home is opened first so that its drawer is live when the nickname changes.
        HomeMainActivity home = open(HomeMainActivity.class, null).get();
        waitFor(() -> "用户0001".equals(text(home.getWindow().getDecorView(), R.id.my_tv_nick_name)));
        NickNameChangeActivity n = clickOpens(personal(), R.id.per_data_ll_nick_name, NickNameChangeActivity.class);
        assertEquals("用户0001", n.edtNickName.getText().toString());
        // The counter is length over ten: the six-character default name gives "6/10" and the
        // three-character new one "3/10".
        assertEquals("6/10", n.tvCount.getText().toString());
        n.edtNickName.setText("小宝妈");
        assertEquals("3/10", n.tvCount.getText().toString());
        save(n);
        waitFor(n::isFinishing);
        assertEquals("小宝妈", server().getNick_name());
        // The drawer of the already open home screen must show the new name without being opened
        // again.
        waitFor(() -> "小宝妈".equals(text(home.getWindow().getDecorView(), R.id.my_tv_nick_name)));
    }

    /** Clicks the row, turns the date wheels (indexes from the range's lower limits) and confirms. */
    private static void pick(Activity a, int row, int... wheelIndexes) {
        a.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.year, R.id.month, R.id.day};
        // wheelIndexes needs at least three entries, for year, month and day in that order.
        for (int i = 0; i < 3; i++) ((WheelView) d.findViewById(ids[i])).setCurrentItem(wheelIndexes[i]);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void datePickersSaveLifeStageAndBirthdays() {
        login(A);
        PersonalDataActivity p = personal();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String stage = (year + 1) + "-06-15";
        // The stage range starts tomorrow, so year index 1 is next year, month index 5 is June and
        // day index 14 is the 15th, giving (year + 1)-06-15.
        pick(p, R.id.per_data_ll_life_stage, 1, 5, 14); // tomorrow .. 31 Dec next year
        waitFor(() -> stage.equals(p.tvLifeStage.getText().toString()));
        // From 1950: year index 40 gives 1990, month index 4 gives 05 and day index 19 gives 20.
        pick(p, R.id.per_data_ll_your_birthday, 40, 4, 19); // from 1950-01-01
        waitFor(() -> "1990-05-20".equals(p.tvYourBirthday.getText().toString()));
        // The range starts five years back, so year index 5 is the current year, month index 2
        // gives 03 and day index 7 gives 08.
        pick(p, R.id.per_data_ll_baby_birthday, 5, 2, 7); // from 1 Jan five years back
        waitFor(() -> (year + "-03-08").equals(p.tvBabyBirthday.getText().toString()));
        // All three picks must have reached the server, not only the screen.
        UserInfo u = server();
        assertEquals(stage, u.getUser_stage());
        assertEquals("1990-05-20", u.getBirthday_user());
        assertEquals(year + "-03-08", u.getBirthday_baby());
    }

    @Test
    public void boundPhoneChangesWithTheNewNumbersCode() {
        login(A);
        BindPhoneChangeActivity b = clickOpens(personal(), R.id.per_data_ll_binding_phone, BindPhoneChangeActivity.class);
        // The field starts with the currently bound number.
        assertEquals(A, b.phoneEdtName.getText().toString());
        b.phoneEdtName.setText(N);
        b.phoneBtnGetCode.performClick();
        // Sending the code both makes the stub record one for N and locks the number field.
        waitFor(() -> TestServer.server.lastCode(N) != null && !b.phoneEdtName.isEnabled());
        String code = TestServer.server.lastCode(N);
        // The same trick as in the login test: a code that always differs from the one sent.
        b.phoneEdtCode.setText(code.equals("0000") ? "1111" : "0000");
        save(b);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        // A wrong code leaves the server's number untouched.
        assertEquals(A, server().getMobile());

        b.phoneEdtCode.setText(code);
        save(b);
        waitFor(b::isFinishing);
        assertEquals(N, server().getMobile());
        // After success the session's user info and the stored login_phone both hold the new
        // number.
        assertEquals(N, LoginManager.get().getUserInfo().getMobile());
        assertEquals(N, SPUtils.getInstance().getString("login_phone"));
    }

    @Test
    public void payPasswordNeedsCodeAndSixCharacters() {
        login(A);
        // The screen takes the bound phone from the "bind_phone" extra, so the code is read for A.
        Intent i = new Intent(app, PayPasswordChangeActivity.class).putExtra("bind_phone", A);
        PayPasswordChangeActivity pay = open(PayPasswordChangeActivity.class, i).get();
        pay.payBtnGetCode.performClick();
        // The number field is locked once the code request has gone out.
        waitFor(() -> !pay.payEdtName.isEnabled());
        pay.payEdtCode.setText(TestServer.server.lastCode(A));
        pay.payEdtPassword.setText("12345");
        save(pay);
        // Asserted without waiting, so the six-character rule is checked on the click itself.
        assertEquals("请输入6位数密码", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        pay.payEdtPassword.setText("123456");
        save(pay);
        waitFor(pay::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server flags the pay password as set, and a newly opened profile now shows the
        // password row.
        assertEquals("1", server().getIs_pay_pwd());
        assertEquals(View.VISIBLE, personal().tvPassword.getVisibility());
    }

    /**
     * Clicks a settings row, checks the question in its confirm dialog, confirms it, and requires
     * the dialog to be dismissed.
     */
    private static void confirm(Activity setting, int row, String ask) {
        setting.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(ask, text(d.getWindow().getDecorView(), R.id.setting_dialog_tv_desc));
        d.findViewById(R.id.logout_tv_true).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        login(A);
        // Seeded so that the logout's clearing of login_phone can be seen.
        SPUtils.getInstance().put("login_phone", A);
        // Opened so the logout can be seen finishing the profile screen as well as settings.
        PersonalDataActivity p = personal();
        SettingActivity s = open(SettingActivity.class, null).get();
        File cached = new File(app.getCacheDir(), "x.tmp");
        // A one-byte file in the cache dir proves that clearing deletes it.
        Files.write(cached.toPath(), new byte[]{1});

        confirm(s, R.id.setting_ll_clear, "· 真的确定要清除缓存吗？");
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // Clearing the cache keeps the settings screen open.
        assertFalse(s.isFinishing());

        confirm(s, R.id.setting_ll_logout, "· 真的确定要离开了吗？");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logging out starts the login screen and finishes both screens opened by this test.
        assertTrue(p.isFinishing() && s.isFinishing());
        assertFalse(LoginManager.get().isLogin());
        assertEquals("", SPUtils.getInstance().getString("key_user_info"));
        // Both the stored user info and the stored phone are reset to empty strings.
        assertEquals("", SPUtils.getInstance().getString("login_phone"));
    }
}

/*
 * Tests the login flows through WelcomeActivity, LoginActivity, MessageCodeActivity and the
 * phone-binding dialog of third-party login. Each test starts a StubServer in setUp and stops it
 * in tearDown. server.lastCode(phone) reads the SMS code the stub last issued for a number, so a
 * test can type either that code or one that is certain to be wrong. Screen changes are observed
 * on the application's shadow: polls only peek at the next started intent, and the assertion that
 * follows then takes it off the queue.
 */
package com.bellerio.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.activity.home.HomeMainActivity;
import com.bellerio.activity.start.WelcomeActivity;
import com.bellerio.config.LoginManager;
import com.tuo.customview.VerificationCodeView;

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

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept from TestServer.start() because the tests need lastCode, which the static helpers do
     * not offer.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private Intent nextStarted() {
        // Peeking leaves the intent queued, so a waitFor poll cannot swallow the intent the next
        // assertion takes with getNextStartedActivity.
        return shadowOf(app).peekNextStartedActivity();
    }

    @Test
    public void welcomeRoutesByTokenAndCachesTheWelcomeImage() {
        // With no login stored, the welcome screen must route to LoginActivity.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestServer.waitFor(() -> nextStarted() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The welcome screen is destroyed before the image key is checked, so the test requires
        // the image URL to be cached even after the screen has gone.
        welcome.pause().stop().destroy();
        TestServer.waitFor(() -> !SPUtils.getInstance().getString("key_welcone_img_url").isEmpty());
        assertTrue(SPUtils.getInstance().getString("key_welcone_img_url").startsWith("http://images.example/"));

        // With a session now stored, a fresh welcome screen must route to HomeMainActivity
        // instead.
        TestServer.login("13800000001");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        TestServer.waitFor(() -> nextStarted() != null);
        assertEquals(HomeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        // The login button starts the code screen with the typed number in the "phone" extra.
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(() -> nextStarted() != null);
        Intent codeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("13800000002", codeIntent.getStringExtra("phone"));

        // Built from the captured intent so the code screen receives the same "phone" extra the
        // login screen sent.
        MessageCodeActivity codeScreen = Robolectric.buildActivity(MessageCodeActivity.class, codeIntent).setup().get();
        EditText cells = codeInput(codeScreen);
        String code = server.lastCode("13800000002");
        // Picks a code that always differs from the real one: if the stub sent "0000" the test
        // types "1111", otherwise "0000".
        cells.setText(code.equals("0000") ? "1111" : "0000");
        // A wrong code must only produce a toast: the screen stays open and no session is created.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(codeScreen.isFinishing());
        assertFalse(LoginManager.get().isLogin());

        // the countdown ends, and resend asks for a new code
        shadowOf(codeScreen.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.click(codeScreen.findViewById(R.id.sms_tv_send));
        // The resend counts only once the stub has recorded a code different from the first one
        // for this number.
        TestServer.waitFor(() -> !code.equals(server.lastCode("13800000002")));
        // Clearing first makes the cells take the new code as a fresh entry instead of appending
        // to the wrong one.
        cells.setText("");
        cells.setText(server.lastCode("13800000002"));
        // The correct code logs in and closes the code screen.
        TestServer.waitFor(() -> codeScreen.isFinishing());
        assertTrue(LoginManager.get().isLogin());
        assertEquals("13800000002", LoginManager.get().getUserInfo().getMobile());
        assertEquals(HomeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The login screen that started the code screen is closed too, so no way back to it is
        // left behind.
        assertTrue(login.isFinishing());
    }

    /**
     * Returns the first EditText among the VerificationCodeView's direct children, which is where
     * the test types the whole code; if there is none it fails with an AssertionError.
     */
    private static EditText codeInput(MessageCodeActivity screen) {
        ViewGroup view = (VerificationCodeView) screen.findViewById(R.id.sms_vfcv_code);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof EditText) return (EditText) view.getChildAt(i);
        }
        throw new AssertionError("no input");
    }

    @Test
    public void thirdPartyLoginBindsAPhoneWhenTheServerAsksForOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Taps the WeChat login icon, the flow in which the server asks for a phone to bind.
        login.findViewById(R.id.iv_wx).performClick();
        // Waits until the latest dialog is the binding dialog, recognised by its submit button,
        // since another dialog may be the latest one first.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // No session may exist until a phone has been bound.
        assertFalse(LoginManager.get().isLogin());

        ((EditText) dialog.findViewById(R.id.phone)).setText("13800000003");
        dialog.findViewById(R.id.tv_get_code).performClick();
        // The get-code button's label switches to the sent prefix once the code request has
        // succeeded.
        TestServer.waitFor(() -> ((TextView) dialog.findViewById(R.id.tv_get_code)).getText().toString().startsWith("已发送"));
        ((EditText) dialog.findViewById(R.id.code)).setText(server.lastCode("13800000003"));
        dialog.findViewById(R.id.btn_submit).performClick();
        // A successful bind logs in and finishes the login screen.
        TestServer.waitFor(() -> login.isFinishing());
        assertTrue(LoginManager.get().isLogin());
        assertEquals("13800000003", LoginManager.get().getUserInfo().getMobile());
    }
}

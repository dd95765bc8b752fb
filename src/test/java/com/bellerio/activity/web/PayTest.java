/*
 * Tests the payment sheet that the web host screen shows for a go_pay link. Before each test the
 * session is prepared and the test registers itself on EventBus. It then opens CommonWebAcitivity
 * on the order page and hands its WebViewClient a go_pay URL carrying order OD7 and pay id PY7,
 * which shows DialogPayFragment under the tag "pay". The static WXAPIFactory.cashier and
 * PayTask.cashier are replaced so each test captures what is sent and picks the result, and the
 * saved defaults are restored in tearDown. Every MsgEvent posted while registered is collected in
 * seen.
 */
package com.bellerio.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.bellerio.R;
import com.bellerio.TestServer;
import com.bellerio.config.MsgEvent;
import com.bellerio.config.MsgType;
import com.bellerio.view.DialogPayFragment;
import com.bellerio.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read at construction; JUnit builds a new instance for each test, so these are the values to
     * restore after that test.
     */
    private final WXAPIFactory.Cashier wxDefault = WXAPIFactory.cashier;
    private final PayTask.Cashier aliDefault = PayTask.cashier;
    private final List<Object> seen = new ArrayList<>();
    private ActivityController<CommonWebAcitivity> host;
    private DialogPayFragment sheet;

    @Subscribe
    public void on(MsgEvent event) {
        seen.add(event);
    }

    @Before
    public void openSheet() throws Exception {
        WebPagesTest.prepare("13900000020");
        EventBus.getDefault().register(this);
        String order = H5Config.getMyOrder();
        host = Robolectric.buildActivity(CommonWebAcitivity.class,
                new Intent(app, CommonWebAcitivity.class).putExtra("web_url", order)).setup();
        CommonWebAcitivity a = host.get();
        WebView web = a.baseWebFragment.mAgentWeb.getWebCreator().getWebView();
        // Calls the client directly as if the page had navigated; the appFlag, order_id and pay_id
        // query values drive the sheet.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, order + "&appFlag=go_pay&order_id=OD7&pay_id=PY7");
        // Idling runs the posted work so the sheet's fragment is added before the tag lookup.
        ShadowLooper.idleMainLooper();
        sheet = (DialogPayFragment) a.getSupportFragmentManager().findFragmentByTag("pay");
    }

    @After
    public void tearDown() {
        WXAPIFactory.cashier = wxDefault;
        PayTask.cashier = aliDefault;
        EventBus.getDefault().unregister(this);
        TestServer.stop();
        // Checked for null because host stays null if openSheet failed before building it.
        if (host != null) host.pause().stop().destroy();
    }

    private void click(int id) {
        sheet.getView().findViewById(id).performClick();
        // Idling after each click lets the work the click posts finish before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Pays by WeChat; WeChat's answer comes back through WXPayEntryActivity. */
    private PayReq payByWeChat(final int errCode) {
        final PayReq[] sent = new PayReq[1];
        WXAPIFactory.cashier = req -> {
            sent[0] = req;
            return errCode;
        };
        click(R.id.tv_pay);
        final Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the intent that ended the wait, because
        // getNextStartedActivity removes it from the queue.
        TestServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, started[0]).create().get().isFinishing());
        // Lets the work posted by the entry activity run before the caller asserts.
        ShadowLooper.idleMainLooper();
        return sent[0];
    }

    @Test
    public void weChatByDefaultUnpaidKeepsTheSheet() {
        View wx = sheet.getView().findViewById(R.id.layout_wx);
        assertTrue(wx.isSelected());
        // An answer of -2 must end in the cancel toast while the sheet stays open.
        PayReq req = payByWeChat(-2);
        assertEquals("YOUR_WX_APP_ID", req.appId);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.getDialog().isShowing());
        // No MsgEvent may be posted for an unpaid order.
        assertTrue(seen.isEmpty());
    }

    @Test
    public void alipayCancelled() {
        final String[] order = new String[1];
        // Wraps the default cashier: the order string is recorded and still passed on to the
        // default.
        PayTask.cashier = info -> aliDefault.pay(order[0] = info);
        click(R.id.layout_zfb);
        assertTrue(sheet.getView().findViewById(R.id.layout_zfb).isSelected());
        click(R.id.tv_pay);
        // Polled because the cancel toast is not expected right after the click.
        TestServer.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // The order string handed to Alipay carries the pay id from the go_pay link.
        assertTrue(order[0].contains("PY7"));
        assertTrue(sheet.getDialog().isShowing());
    }

    @Test
    public void paidOpensTheOrderPage() {
        // An answer of 0 is the paid case.
        payByWeChat(0);
        MsgEvent event = (MsgEvent) seen.get(0);
        assertEquals(MsgType.PAY_SUCESS, event.getMsgType());
        // The event's bundle carries the order id from the go_pay link.
        assertEquals("OD7", event.getBundle().getString("order_id"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals(H5Config.getOrderDetail("OD7"), next.getStringExtra("web_url"));
        // The order page opens in a new web screen with its own title extra.
        assertEquals("订单详情", next.getStringExtra("web_title"));
        // The host screen that showed the sheet finishes once the order page has opened.
        assertTrue(host.get().isFinishing());
    }
}

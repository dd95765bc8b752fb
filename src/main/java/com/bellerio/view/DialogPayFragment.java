/*
 * Shows a bottom sheet for choosing WeChat or Alipay and paying one order. show stores the ids
 * before the sheet is displayed, and onViewCreated preselects WeChat and registers with EventBus.
 * The pay button asks the server, through Api and payId, for payment parameters, then either hands
 * the Alipay body to ZfbPay or sends a WeChat PayReq. Alipay outcomes come back through ZfbPay's
 * listener and WeChat outcomes arrive as a BaseResp on EventBus; both end in sucess or fail, and
 * sucess broadcasts orderId and closes the sheet.
 */
package com.bellerio.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspPayWx;
import com.bellerio.bean.rsp.RspZfb;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.pay.ZfbPay;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogPayFragment extends BaseSheetFragment {
    Unbinder unbinder;
    private static final int PAY_WX = 0;
    private static final int PAY_ZFB = 1;
    private IWXAPI msgApi;
    @BindView(R.id.layout_wx)
    LinearLayout layoutWx;
    @BindView(R.id.layout_zfb)
    LinearLayout layoutZfb;
    /**
     * -1 means nothing is chosen; it holds only until onViewCreated calls selectPay.
     */
    private int payMethod = -1;
    private String orderId;
    private String payId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_method;
    }

    /**
     * Use this overload rather than the inherited show. The server calls need payId and the
     * success event carries orderId, and both stay null otherwise.
     */
    public void show(FragmentManager manager, String tag, String order_Id, String pay_id) {
        this.orderId = order_Id;
        this.payId = pay_id;
        super.show(manager, tag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //默认选择微信支付
        selectPay(PAY_WX);
        // This registration is what lets reciveWxAuthCode receive WeChat results.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.layout_wx, R.id.layout_zfb, R.id.tv_pay, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.layout_wx:
                selectPay(PAY_WX);
                break;
            case R.id.layout_zfb:
                selectPay(PAY_ZFB);
                break;
            case R.id.tv_pay:
                sendPayReq();
                break;
        }
    }

    private void selectPay(int payMethod) {
        this.payMethod = payMethod;
        // Both rows are updated each time, so exactly one is drawn as selected.
        layoutWx.setSelected(payMethod == PAY_WX);
        layoutZfb.setSelected(payMethod == PAY_ZFB);
    }

    /**
     * 发送支付请求
     */
    private void sendPayReq() {
        if (payMethod == -1) {
            ToastUtils.showShort("请先选择支付方式");
        } else if (payMethod == PAY_ZFB) {
            Api.reqPayAli(payId).subscribeWith(new SimpleObsever<RspBase<RspZfb>>() {
                @Override
                public void onReqSucess(RspBase<RspZfb> response) {
                    super.onReqSucess(response);
                    // The server's response_body is passed untouched to ZfbPay as the Alipay order
                    // string.
                    new ZfbPay(getActivity(), new ZfbPay.PayResultListener() {
                        @Override
                        public void paySucess() {
                            sucess();
                        }

                        @Override
                        public void payFail(String... msg) {
                            fail();
                        }
                    }).pay(response.getResult_info().getResponse_body());
                }
            });
        } else if (payMethod == PAY_WX) {
            Api.reqPayWx(payId).subscribeWith(new SimpleObsever<RspBase<RspPayWx>>() {
                @Override
                public void onReqSucess(RspBase<RspPayWx> response) {
                    super.onReqSucess(response);

                    RspPayWx.PayOrder payOrderBean = response.getResult_info().payOrder;

                    // The WeChat API object is created once with the application context and
                    // reused on later presses.
                    if (msgApi == null)
                        msgApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WX_APP_ID");

                    // Every PayReq field is copied as-is from the server's payOrder, signature
                    // included; nothing is computed on the device.
                    PayReq request = new PayReq();
                    request.appId = payOrderBean.getApp_id();
                    request.partnerId = payOrderBean.getPartner_id();
                    request.prepayId = payOrderBean.getPrepay_id();
                    request.packageValue = payOrderBean.getPackageX();
                    request.nonceStr = payOrderBean.getNonce_str();
                    request.timeStamp = payOrderBean.getTime_stamp();
                    request.sign = payOrderBean.getPay_sign();
                    msgApi.sendReq(request);
                }
            });
        }
    }

    /**
     * Takes any BaseResp posted on EventBus and runs on the main thread. errCode 0 counts as paid;
     * -1 and every other code show the same toast and call fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveWxAuthCode(BaseResp resp) {
        if (resp.errCode == 0) {
            sucess();
        } else if (resp.errCode == -1) {
            ToastUtils.showShort("取消支付");
            fail();
        } else {
            ToastUtils.showShort("取消支付");
            fail();
        }
    }

    private void sucess() {
        // Other screens learn of the payment through this event keyed by order_id;
        // dismissAllowingStateLoss then lets the sheet close even after the host's state has been
        // saved.
        EventBus.getDefault().post(new MsgEvent(MsgEvent.PAY_SUCESS).put("order_id", orderId));
        dismissAllowingStateLoss();
    }

    /**
     * Has no body, so after a failed or cancelled payment the sheet stays open for another
     * attempt.
     */
    private void fail() {
    }

}

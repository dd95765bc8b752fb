/*
 * Sends a code request for the typed phone number and opens the code page on success, or starts
 * login through ThirdLogin's QQ and WX methods. The page is subscribed to EventBus from onCreate
 * to onDestroy and leaves for the home page when a login-success event arrives, whichever flow
 * posts it.
 */
package com.bellerio.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.home.HomeMainActivity;
import com.bellerio.activity.web.CommonWebAcitivity;
import com.bellerio.activity.web.H5Config;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.MsgEvent;
import com.bellerio.config.MsgType;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页：手机号获取验证码，或QQ、微信登录；登录成功后进入首页
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;

    private ThirdLogin thirdLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        // Prefills the number saved under LOGIN_PHONE.
        etPhone.setText(SPUtils.getInstance().getString(SpKey.LOGIN_PHONE));
        thirdLogin = new ThirdLogin(this);
    }

    @OnClick({R.id.btn_login, R.id.iv_qq, R.id.iv_wx, R.id.tv_agreement})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                final String phone = etPhone.getText().toString().trim();
                // Only numbers passing RegexUtils.isMobileSimple reach the server; others get a
                // toast and no request.
                if (!RegexUtils.isMobileSimple(phone)) {
                    displayToast("请输入正确的手机号");
                    return;
                }
                addSubscribe(Api.reqGetMsgCode(phone).subscribeWith(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        // The code page opens only after the server accepts the request, and it
                        // gets the trimmed number.
                        MessageCodeActivity.actionStart(LoginActivity.this, phone);
                    }
                }));
                break;
            case R.id.iv_qq:
                thirdLogin.loginQQ();
                break;
            case R.id.iv_wx:
                thirdLogin.loginWX();
                break;
            case R.id.tv_agreement:
                CommonWebAcitivity.start(this, H5Config.getAgreement(), "用户协议");
                break;
        }
    }

    /**
     * Delivered on the main thread, so starting the home activity here is allowed; finish removes
     * the login page from the back stack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {
        if (event.getMsgType() == MsgType.LOGIN_SUCESS) {
            startActivity(new Intent(this, HomeMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register in onCreate, so no event reaches a destroyed page.
        EventBus.getDefault().unregister(this);
    }
}

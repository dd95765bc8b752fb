/*
 * Screen for changing the bound phone number, prefilled from the "bind_phone" intent extra.
 * getCode requests an SMS code for the typed number, and the header's save action sends the number
 * with the typed code. Each of the two methods runs one Api request whose SimpleObsever callbacks
 * update the views. A successful code request locks the phone field and starts a MyTimeCount, kept
 * in timeCount, which drives the code button's text and clickability until onDestroy cancels it. A
 * successful save updates the cached user info and the stored login phone, then closes the screen.
 */
package com.bellerio.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.UserInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.LoginManager;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

public class BindPhoneChangeActivity extends BaseActivity {


    /**
     * 手机号
     */
    @BindView(R.id.phone_edt_name)
    EditText phoneEdtName;
    /**
     * 验证码
     */
    @BindView(R.id.phone_edt_code)
    EditText phoneEdtCode;
    /**
     * Button that requests the SMS code; its text and clickability are switched by getCode's
     * callbacks and then by MyTimeCount.
     */
    @BindView(R.id.phone_btn_get_code)
    Button phoneBtnGetCode;

    /**
     * 倒计时计时器
     */
    MyTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_change_bind_phone);
        setPageTitle("修改手机");
        // getStringExtra yields null when the extra is absent, which setText shows as an empty
        // field.
        phoneEdtName.setText(getIntent().getStringExtra("bind_phone"));
        setHeadRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhone();
            }
        });
        phoneBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick/onFinish calls that would keep touching phoneBtnGetCode
        // after the activity is gone; timeCount is null when no code request ever succeeded.
        if (null != timeCount) {
            timeCount.cancel();//销毁掉
            timeCount = null;
        }
    }

    private void savePhone() {
        // phone is final because the success callback below stores it; only the code is checked,
        // and only for being empty, before the request is sent.
        final String phone = phoneEdtName.getText().toString();
        String code = phoneEdtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            displayToast("请输入验证码");
        } else {
            SimpleObsever<RspBase> simpleObsever = Api.reqUpdateUserInfo("8", phone, code)
                    .subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase rspBase) {
                            super.onReqSucess(rspBase);
                            displayToast("修改绑定手机成功");
                            // The cached UserInfo gets the new mobile and is written back through
                            // LoginManager, and the same number goes under SpKey.LOGIN_PHONE, so
                            // both stores agree before finish() closes the page.
                            UserInfo userInfo = LoginManager.get().getUserInfo();
                            userInfo.setMobile(phone);
                            LoginManager.get().updateUserInfo(userInfo);
                            SPUtils.getInstance().put(SpKey.LOGIN_PHONE, phone);
                            finish();
                        }
                    });
            addSubscribe(simpleObsever);
        }
    }

    private void getCode() {
        String phone = phoneEdtName.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            displayToast("请输入手机号");
        } else if (!RegexUtils.isMobileSimple(phone)) {
            displayToast("请输入正确格式的手机号");
        } else {
            addSubscribe(Api.reqGetMsgCode(phone)
                    .subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase result) {
                            super.onReqSucess(result);
                            // Once a code is sent, the number can no longer be edited and the
                            // button stays unclickable while the 60000 ms timer ticks every 1000
                            // ms.
                            phoneEdtName.setEnabled(false);
                            phoneEdtName.setFocusable(false);
                            phoneBtnGetCode.setClickable(false);
                            phoneBtnGetCode.setText("已发送");
                            timeCount = new MyTimeCount(60000, 1000);
                            timeCount.start();
                        }

                        @Override
                        public void onReqFail(RspBase result) {
                            super.onReqFail(result);
                            // The field is made focusable again and focused, and the button is
                            // reset, so the user can correct the number and retry.
                            phoneEdtName.setFocusableInTouchMode(true);
                            phoneEdtName.setFocusable(true);
                            phoneEdtName.requestFocus();
                            phoneBtnGetCode.setClickable(true);
                            phoneBtnGetCode.setText("获取验证码");
                        }
                    }));
        }
    }


    //自定义倒计时类，TextView展示倒计时
    class MyTimeCount extends CountDownTimer {

        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds left, e.g. 45800 ms shows as 已发送(45);
            // clickability is reasserted on every tick.
            phoneBtnGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            phoneBtnGetCode.setClickable(false);

        }

        @Override
        public void onFinish() {
            // After 60 seconds the button can request a new code; the phone field stays disabled,
            // since only onReqFail touches it again.
            phoneBtnGetCode.setText("重新获取验证码");
            phoneBtnGetCode.setClickable(true);
        }

    }
}

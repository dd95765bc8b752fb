/*
 * Payment-password screen with the bound phone prefilled from the "bind_phone" extra. getCode
 * requests an SMS code for that number, and the header's save action submits the new password with
 * the typed code. A successful code request locks the phone field and starts a MyTimeCount, held
 * in timeCount, that counts down on the code button for 60 seconds; onDestroy cancels it. Holding
 * the eye image shows the password in plain text, and releasing masks it again. save sends only
 * the password and code, under type "5".
 */
package com.bellerio.activity.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

public class PayPasswordChangeActivity extends BaseActivity {
    /**
     * 手机号
     */
    @BindView(R.id.pay_edt_name)
    EditText payEdtName;
    /**
     * 验证码
     */
    @BindView(R.id.pay_edt_code)
    EditText payEdtCode;
    /**
     * Code button; getCode's callbacks and MyTimeCount switch its text and clickability.
     */
    @BindView(R.id.pay_btn_get_code)
    Button payBtnGetCode;
    /**
     * 密码
     */
    @BindView(R.id.pay_edt_password)
    EditText payEdtPassword;
    /**
     * Eye image; the touch listener in onCreate toggles the password's visibility while it is
     * pressed.
     */
    @BindView(R.id.pay_iv_watch)
    ImageView payIvWatch;

    /**
     * 倒计时计时器
     */
    MyTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_change_pay_password);
        setPageTitle("支付密码");
        setHeadRightTxt("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        payEdtName.setText(getIntent().getStringExtra("bind_phone"));
        payBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        payIvWatch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press shows the password, release masks it; after each switch the cursor is
                // moved to the end so typing continues after the last character.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    payEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    payEdtPassword.setSelection(payEdtPassword.getText().length());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    payEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    payEdtPassword.setSelection(payEdtPassword.getText().length());
                }
                // Returning true consumes the press, so the matching ACTION_UP is delivered here
                // as well and masks the password again.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick touches payBtnGetCode after destruction; timeCount is
        // null when no code request succeeded.
        if (null != timeCount) {
            timeCount.cancel();//销毁掉
            timeCount = null;
        }
    }

    private void getCode() {
        String phone = payEdtName.getText().toString();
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
                            // After a sent code the number can't be edited, and the button stays
                            // unclickable through the 60000 ms countdown ticking every 1000 ms.
                            payEdtName.setEnabled(false);
                            payEdtName.setFocusable(false);
                            payBtnGetCode.setClickable(false);
                            payBtnGetCode.setText("已发送");
                            timeCount = new MyTimeCount(60000, 1000);
                            timeCount.start();
                        }

                        @Override
                        public void onReqFail(RspBase result) {
                            super.onReqFail(result);
                            // Makes the phone field focusable and focused again and resets the
                            // button, so a corrected number can be retried.
                            payEdtName.setFocusableInTouchMode(true);
                            payEdtName.setFocusable(true);
                            payEdtName.requestFocus();
                            payBtnGetCode.setClickable(true);
                            payBtnGetCode.setText("获取验证码");
                        }
                    }));
        }
    }

    private void save() {
        String phone = payEdtName.getText().toString();
        String code = payEdtCode.getText().toString();
        String password = payEdtPassword.getText().toString();
        // Only the code's presence and a lower length bound on the password are checked: "12345"
        // is rejected, while "123456" and "1234567" both pass.
        if (TextUtils.isEmpty(code)) {
            displayToast("请输入验证码");
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            displayToast("请输入6位数密码");
        } else {
            SimpleObsever<RspBase> simpleObsever = Api.reqUpdateUserInfo("5", password, code)
                    .subscribeWith(new SimpleObsever<RspBase>() {
                        @Override
                        public void onReqSucess(RspBase rspBase) {
                            super.onReqSucess(rspBase);
                            displayToast("支付密码修改成功");
                            finish();
                        }
                    });
            addSubscribe(simpleObsever);
        }
    }


    //自定义倒计时类，TextView展示倒计时
    class MyTimeCount extends CountDownTimer {

        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds, e.g. 45800 ms shows as 已发送(45); clickability
            // is reasserted each tick.
            payBtnGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            payBtnGetCode.setClickable(false);

        }

        @Override
        public void onFinish() {
            // After 60 seconds a new code can be requested; the phone field remains disabled.
            payBtnGetCode.setText("重新获取验证码");
            payBtnGetCode.setClickable(true);
        }

    }
}

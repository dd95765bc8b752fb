/*
 * Shows the phone number passed in the launching intent, waits for a four-character SMS code and
 * logs in with it, while a 60-second countdown runs on the resend label. actionStart builds the
 * intent, and onCreate reads the number and starts the countdown. The code view's completion
 * callback sends the login request, and a tap on the resend label asks for a new code. On success
 * the login result is stored, the session is announced through EventBus and the screen closes;
 * onDestroy cancels the countdown.
 */
package com.bellerio.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspLogin;
import com.bellerio.config.LoginManager;
import com.bellerio.config.MsgEvent;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.tuo.customview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

public class MessageCodeActivity extends BaseActivity {

    @BindView(R.id.sms_tv_phone)
    TextView tvPhone;
    @BindView(R.id.sms_vfcv_code)
    VerificationCodeView etMsgCode;
    @BindView(R.id.sms_tv_send)
    TextView tvSend;

    private String phone;
    MyTimeCount timeCount;

    /**
     * Puts the number under the "phone" extra, which onCreate reads back with getStringExtra.
     */
    public static void actionStart(Context context, String phone) {
        Intent intent = new Intent(context, MessageCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_message_code);
        setPageTitle("输入验证码");

        phone = getIntent().getStringExtra("phone");

        tvPhone.setText(phone);

        // 60000 ms in total with a 1000 ms step, so the label counts down about sixty seconds
        // before onFinish makes the resend label clickable again.
        timeCount = new MyTimeCount(60000, 1000);
        timeCount.start();

        etMsgCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {

                String verifiy_code = etMsgCode.getInputContent();
                // Only a non-empty code of exactly four characters is sent; with three characters
                // entered nothing happens until a fourth is typed and the callback fires again.
                if (!StringUtils.isEmpty(verifiy_code) && verifiy_code.length() == 4) {
                    SimpleObsever<RspBase<RspLogin>> obsever = Api.reqLoginByPhone(phone, verifiy_code).subscribeWith(new SimpleObsever<RspBase<RspLogin>>() {
                        @Override
                        public void onReqSucess(RspBase<RspLogin> rspLoginRspBase) {
                            super.onReqSucess(rspLoginRspBase);
                            // Login state is stored, then the phone and head-image URL are saved.
                            // The LOGIN_SUCESS event is posted before finish closes the screen.
                            LoginManager.get().setLoginSucess(rspLoginRspBase.getResult_info());
                            SPUtils.getInstance().put(SpKey.LOGIN_PHONE, phone);
                            SPUtils.getInstance().put(SpKey.KEY_HEAD_IMG_URL, rspLoginRspBase.getResult_info().user_info.getHead_image_url());
                            EventBus.getDefault().post(new MsgEvent(MsgEvent.LOGIN_SUCESS));
                            finish();
                        }
                    });

                    addSubscribe(obsever);
                }
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    @OnClick({R.id.sms_tv_send})
    public void viewClick(View view) {
        // Sends a new code and restarts the countdown from 60 s. The first tick makes the view
        // unclickable again.
        addSubscribe(Api.reqGetMsgCode(phone).subscribeWith(new SimpleObsever<RspBase>()));
        timeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks, so onTick and onFinish never write to the resend label
        // after the screen is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    class MyTimeCount extends CountDownTimer {
        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvSend.setText("重新获取验证码");
            tvSend.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the remainder, so 59999 ms left is shown as "59s后重新发送".
            tvSend.setText(millisUntilFinished / 1000 + "s后重新发送");
            tvSend.setClickable(false);
        }
    }

}

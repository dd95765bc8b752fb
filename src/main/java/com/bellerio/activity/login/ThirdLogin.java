/*
 * Runs QQ or WeChat login through the UMeng social SDK and, when the server asks for it, a
 * phone-binding dialog that finishes the login with an SMS code. loginQQ or loginWX records the
 * platform type and requests the user's profile. authListener keeps the name, icon URL, gender and
 * openid in fields and sends them to reqThirdLogin with no phone. A "-2002" result code opens the
 * dialog, whose buttons request a code and resubmit the same profile fields with phone and code,
 * so submit relies on onComplete having filled them first. Both successful paths store the login
 * and post LOGIN_SUCESS.
 */
package com.bellerio.activity.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.bean.rsp.RspLogin;
import com.bellerio.config.LoginManager;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThirdLogin {

    private View mDialogView;
    @BindView(R.id.phone)
    EditText etPhone;
    @BindView(R.id.code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    private MaterialDialog dialog;

    private BaseActivity activity;

    MyTimeCount timeCount;

    /**
     * Platform code sent to the server: loginQQ sets "2" and loginWX sets "3", which is also the
     * starting value.
     */
    private String thirdtype = "3";
    String name;
    String iconurl;
    String unionGender;
    String openid;

    public ThirdLogin(BaseActivity activity) {
        this.activity = activity;
    }

    //手机号绑定对话框
    private void showDialog() {
        // Each call inflates a fresh view and builds a new dialog. Binding it to this object fills
        // etPhone, etCode and tvGetCode and wires onViewClicked, so those fields are usable only
        // after the first call.
        mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_third_login, null);
        dialog = new MaterialDialog.Builder(activity)
                .customView(mDialogView, false)
                .build();
        ButterKnife.bind(this, mDialogView);
        dialog.show();
    }

    //QQ登录
    public void loginQQ() {
        thirdtype = "2";
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
    }

    //微信登录
    public void loginWX() {
        thirdtype = "3";
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            name = data.get("name");
            iconurl = data.get("iconurl");
            unionGender = data.get("gender");
            openid = data.get("openid");
            Api.reqThirdLogin(thirdtype, openid, iconurl, name, unionGender, "", "")
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            activity.showLoading();
                        }
                    })
                    .subscribe(new SimpleObsever<RspBase<RspLogin>>() {
                        @Override
                        public void onReqSucess(RspBase<RspLogin> rspBase) {
                            super.onReqSucess(rspBase);
                            LoginManager.get().setLoginSucess(rspBase.getResult_info());
                            EventBus.getDefault().post(new MsgEvent(MsgEvent.LOGIN_SUCESS));
                        }

                        @Override
                        public void onReqFail(RspBase result) {
                            super.onReqFail(result);
                            // Result code "-2002" is the only case that opens the phone-binding
                            // dialog; other failures get only the superclass handling.
                            if (result.getResult_code().equals("-2002")) {
                                showDialog();
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // Stops and drops any countdown left running from an earlier binding
                            // dialog, then hides the loading view that was shown when the request
                            // was subscribed.
                            if (timeCount != null) {
                                timeCount.cancel();
                                timeCount = null;
                            }
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //用于展示在使用第三方登录时发生的错误信息。
            ToastUtils.showShort("快捷登录失败");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShort("快捷登录被取消");
        }
    };

    @OnClick({R.id.iv_close, R.id.tv_get_code, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Clicks are ignored until showDialog has built the dialog; the handled ids are the close
        // icon, the get-code label and the submit button.
        if (null != dialog) {
            switch (view.getId()) {
                case R.id.iv_close:
                    dialog.dismiss();
                    break;
                case R.id.tv_get_code:
                    getCode();
                    break;
                case R.id.btn_submit:
                    submit();
                    break;
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The label equals "已发送" only between a successful send and the first tick. After that
        // onTick shows text such as "已发送(59)", which does not match, so it is setClickable(false)
        // that blocks repeat taps until onFinish.
        if (!"已发送".equals(tvGetCode.getText().toString())) {
            String phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                activity.displayToast("请输入手机号");
            } else if (!RegexUtils.isMobileSimple(phone)) {
                activity.displayToast("请输入正确格式的手机号");
            } else {
                Api.reqGetMsgCode(phone).
                        doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                activity.showLoading();
                            }
                        }).subscribe(new SimpleObsever<RspBase>() {
                    @Override
                    public void onReqSucess(RspBase rspBase) {
                        super.onReqSucess(rspBase);
                        tvGetCode.setText("已发送");
                        // Each successful send creates a new 60000 ms timer with a 1000 ms step
                        // and stores it in the field.
                        timeCount = new MyTimeCount(60000, 1000);
                        timeCount.start();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        activity.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * 提交绑定手机号码
     */
    private void submit() {
        final String phone = etPhone.getText().toString();
        final String code = etCode.getText().toString();
        // Checks run in order: an empty phone is reported before a malformed one, and the code is
        // checked only once the phone passes RegexUtils.isMobileSimple.
        if (TextUtils.isEmpty(phone)) {
            activity.displayToast("请输入手机号");
        } else if (!RegexUtils.isMobileSimple(phone)) {
            activity.displayToast("请输入正确格式的手机号");
        } else if (TextUtils.isEmpty(code)) {
            activity.displayToast("请输入验证码");
        } else {
            // Resends the profile fields kept by authListener under the same thirdtype, now with
            // the entered phone and code.
            Api.reqThirdLogin(thirdtype, openid, iconurl, name, unionGender, phone, code)
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            if (activity != null) {
                                activity.showLoading();
                            }
                        }
                    })
                    .subscribe(new SimpleObsever<RspBase<RspLogin>>() {
                        @Override
                        public void onReqSucess(RspBase<RspLogin> rspBase) {
                            super.onReqSucess(rspBase);
                            LoginManager.get().setLoginSucess(rspBase.getResult_info());
                            EventBus.getDefault().post(new MsgEvent(MsgEvent.LOGIN_SUCESS));
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        }
                    });
        }
    }

    class MyTimeCount extends CountDownTimer {
        public MyTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division, so 42500 ms left shows as "已发送(42)".
            tvGetCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
            tvGetCode.setClickable(false);
        }

    }
}

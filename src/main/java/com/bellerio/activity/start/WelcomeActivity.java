/*
 * Splash screen that shows a welcome image for three seconds, then opens the home screen or the
 * login screen depending on the stored login state. The image comes from a URL saved in
 * preferences on an earlier run, with a bundled drawable as fallback. When the screen is destroyed
 * it requests the welcome image list and saves the first image's URL. A newly fetched image
 * therefore only appears on a later launch.
 */
package com.bellerio.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.home.HomeMainActivity;
import com.bellerio.activity.login.LoginActivity;
import com.bellerio.bean.rsp.RspBannerInfo;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.LoginManager;
import com.bellerio.config.SpKey;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 启动页面，判断上次保存的信息查看是否登录
 */
public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.img_welcome)
    ImageView imgWelcome;//欢迎页的背景图
    Subscription timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        BarUtils.setStatusBarAlpha(this, 0);//将状态栏转为透明
        // A non-empty stored URL is loaded with Glide; otherwise the bundled image is shown.
        if(!SPUtils.getInstance().getString(SpKey.KEY_WELCOME_URL).equals("") && SPUtils.getInstance().getString(SpKey.KEY_WELCOME_URL) !=null){
            Glide.with(this).load(SPUtils.getInstance().getString(SpKey.KEY_WELCOME_URL)).into(imgWelcome);
        }else{
            imgWelcome.setImageResource(R.drawable.img_welcome);
        }

        // Fires once after 3000 ms. Login state is checked when the timer fires, not when the
        // screen is created. finish() stops Back from returning to the splash screen.
        timer = Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (LoginManager.get().isLogin()) {
                    startActivity(new Intent(WelcomeActivity.this,HomeMainActivity.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWelcomeImg();
        // Unsubscribing cancels the pending navigation when the screen closes before the three
        // seconds are up.
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
            timer = null;
        }
    }

    public void getWelcomeImg(){
        Api.reqWelcomeList("APP30000").subscribeWith(new SimpleObsever<RspBase<RspBannerInfo>>(){
            @Override
            public void onReqSucess(RspBase<RspBannerInfo> rspBase) {
                super.onReqSucess(rspBase);
                RspBannerInfo result_info= rspBase.getResult_info();
                // Only the first entry of the returned image list is kept.
                String img_url=result_info.getApp_image_list().get(0).getImage_url();
                SPUtils.getInstance().put(SpKey.KEY_WELCOME_URL,img_url);

            }
        });
    }
}

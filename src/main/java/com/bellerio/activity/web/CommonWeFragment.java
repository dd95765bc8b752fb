/*
 * BaseWebFragment subclass that turns special links from the page into native actions: payment,
 * phone call, sharing and setting a pay password. The action is chosen by the app flag parsed from
 * the link. Links without a recognised flag are rewritten with login and location parameters and
 * reloaded when that changes them. It is registered on EventBus from onCreate to onDestroy. That
 * opens the order detail page after a successful payment and also delivers file-pick results to
 * the inherited messEvent. An amount taken from its starting URL is added to later rewritten URLs.
 */
package com.bellerio.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.activity.personal.PayPasswordChangeActivity;
import com.bellerio.bean.rsp.RspBase;
import com.bellerio.config.LoginManager;
import com.bellerio.config.MsgEvent;
import com.bellerio.net.Api;
import com.bellerio.net.SimpleObsever;
import com.bellerio.util.ShareUtil;
import com.bellerio.view.DialogPayFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description H5页面子Fragment，可以做自己的拓展
 */

public class CommonWeFragment extends BaseWebFragment {

    /**
     * Takes the same arguments as the base factory but creates this subclass, so its overrides
     * take effect.
     */
    public static BaseWebFragment newInstance(@NonNull String url, @Nullable String title) {
        Bundle bundle = new Bundle();
        BaseWebFragment fragment = new CommonWeFragment();
        bundle.putString(PARAM_URL, url);
        bundle.putString(PARAM_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseWebFragment newInstanceWithoutTitle(@NonNull String url) {
        Bundle bundle = new Bundle();
        BaseWebFragment fragment = new CommonWeFragment();
        bundle.putString(PARAM_URL, url);
        bundle.putBoolean(PARAM_IS_SHOW_TITLE, false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MsgEvent event) {
        switch (event.getMsgType()) {
            case MsgEvent.PAY_SUCESS://自己调起支付接口得到的支付结果
                CommonWebAcitivity.start(getActivity(), H5Config.getOrderDetail(event.getBundle().getString("order_id")),"订单详情");
                getActivity().finish();
                break;
        }
    }

    private UrlParams mUrlParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed from the already rewritten URL. Its amount is reused by appendCustom on later
        // rewrites.
        mUrlParams = UrlParams.parseParmas(getUrl());
        // Once per instance, as onDestroy unregisters; the view may be made more than once.
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is parsed; isHasDeal stays true only for the four known flags.
        UrlParams tempParmas = UrlParams.parseParmas(url);
        LogUtils.e("shouldOverrideUrlLoading=" + url);
        boolean isHasDeal = true;
        if (!TextUtils.isEmpty(tempParmas.getAppFlag())) {
            if ("go_pay".equals(tempParmas.getAppFlag())) {
                DialogPayFragment payFragment = new DialogPayFragment();
                payFragment.show(getFragmentManager(), "pay", tempParmas.getOrder_id(), tempParmas.getPay_id());
            } else if ("go_call".equals(tempParmas.getAppFlag())) {
                final String mobile=tempParmas.getMobile();
                // The number is dialled only after the phone permission group is granted; a
                // refusal just shows a toast.
                PermissionUtils.permission("android.permission-group.PHONE")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                PhoneUtils.call(mobile);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("权限被拒绝");
                            }
                        }).request();
            } else if ("share".equals(tempParmas.getAppFlag())) {
                // The share is reported to the server only when the link has a dynamic_id, and
                // that request is tracked with addSubscribe. The share sheet opens either way,
                // using the full link.
                if (!StringUtils.isEmpty(tempParmas.getDynamic_id())) {
                    SimpleObsever<RspBase> simpleObsever = Api.reqShareOper(tempParmas.getDynamic_id()).subscribeWith(new SimpleObsever<RspBase>());
                    addSubscribe(simpleObsever);
                }
                new ShareUtil(getActivity()).share(url, tempParmas.getTitle(), tempParmas.getDescription(), tempParmas.getImage());
            } else if ("set_pay_pwd".equals(tempParmas.getAppFlag())) {
                // The user's stored mobile number is passed as bind_phone to the pay password
                // screen.
                String phone = LoginManager.get().getUserInfo().getMobile();
                Intent intent = new Intent(getContext(), PayPasswordChangeActivity.class);
                intent.putExtra("bind_phone", phone);
                startActivity(intent);
            }else {
                isHasDeal = false;
            }
        } else {
            isHasDeal = false;
        }
        // Unhandled links are rewritten. If that adds parameters, the new URL is loaded here and
        // true cancels the original load. If the URL is unchanged, for example a link already
        // carrying token= and latitude, the base method returns false and the web view loads it
        // normally.
        if (!isHasDeal) {
            String newUrl = appendLocalInfo(url);
            if (!newUrl.equals(url)) {
                view.loadUrl(newUrl);
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
        return true;
    }


    @Override
    public void onPageFinish(WebView view, String url) {
        LogUtils.e("onPageFinished = " + url);
        UrlParams tempParmas = UrlParams.parseParmas(url);
        if (!TextUtils.isEmpty(tempParmas.getAppFlag())) {

        }
        //页面加载完成后更改右上角的icon
        boolean isShowHeadRight = true;
        // The right header image stays only on pages flagged newsDetail; every other page calls
        // setHeadRightImgGone.
        if ("newsDetail".equals(tempParmas.getAppFlag())) {
        } else {
            isShowHeadRight = false;
        }
        if (!isShowHeadRight) {
            setHeadRightImgGone();
        }
    }

    @Override
    protected Uri.Builder appendCustom(Uri.Builder builder, String url) {
        // Adds amount only when the starting URL had one. During the first rewrite in
        // super.onCreate, mUrlParams is still null, so only later rewrites get the amount.
        if (mUrlParams != null && !TextUtils.isEmpty(mUrlParams.getAmount())) {
            builder.appendQueryParameter("amount", mUrlParams.getAmount());
        }
        return super.appendCustom(builder, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}

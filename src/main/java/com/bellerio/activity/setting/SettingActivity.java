/*
 * Settings screen with two actions, logging out and clearing caches, each behind the same
 * confirmation dialog. A click on either row calls openDialog with a tag (0 for logout, 1 for
 * clear cache). The dialog's confirm button sends that same tag on to logout or clearCache. Each
 * openDialog call replaces the dialog and its view fields. Both actions close the dialog
 * themselves, because auto-dismiss is turned off.
 */
package com.bellerio.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.just.agentweb.AgentWebConfig;
import com.bellerio.BaseActivity;
import com.bellerio.R;
import com.bellerio.activity.login.LoginActivity;
import com.bellerio.activity.push.JPushMangaer;
import com.bellerio.config.LoginManager;

/**
 * @Description:设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llLogout;
    private LinearLayout llClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAddTitle(R.layout.activity_setting);
        setPageTitle("设置");
        initView();
    }

    /**
     * @name initView
     * @description 功能说明：初始化页面
     */
    private void initView() {
        llLogout = findViewById(R.id.setting_ll_logout);
        llLogout.setOnClickListener(this);
        llClear = findViewById(R.id.setting_ll_clear);
        llClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag chosen here decides both the question shown in the dialog and which action its
        // confirm button runs.
        switch (v.getId()) {
            case R.id.setting_ll_logout://退出登录
                openDialog(0);
                break;
            case R.id.setting_ll_clear://清除缓存
                openDialog(1);
                break;
        }
    }
    /**
     * These fields are rebuilt on every openDialog call, so they point at the most recently opened
     * dialog.
     */
    View cusView;//自定义的dialog
    TextView tvDesc;//dialog中的描述语
    TextView tvCancel;//dialog中的取消按钮
    TextView tvTrue;//dialog中的确定按钮
   /**
    * clearCache and logout read this field to close the dialog, so they only work after openDialog
    * has set it.
    */
   MaterialDialog dialog;

    /**
     * @name openDialog
     * @description 功能说明：打开dialog，注意要判断是清除缓存还是退出登录
     */
    private void openDialog(final int tag) {
         cusView = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null);
        tvDesc = cusView.findViewById(R.id.setting_dialog_tv_desc);
        // Tag 0 shows the logout question; any other value shows the cache question.
        tvDesc.setText(tag == 0 ? "· 真的确定要离开了吗？" : "· 真的确定要清除缓存吗？");
        tvCancel = cusView.findViewById(R.id.logout_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvTrue = cusView.findViewById(R.id.logout_tv_true);
        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same tag rule as the description text: 0 logs out, anything else clears
                // the cache.
                if (tag == 0) {
                    logout();
                } else {
                    clearCache();
                }
            }
        });
         // With autoDismiss(false) the dialog stays open after a button press, so the cancel
         // listener and both actions must call dismiss. Tapping outside still cancels it.
         dialog = new MaterialDialog.Builder(mContext)
                .customView(cusView, false)
                .canceledOnTouchOutside(true)
                .autoDismiss(false)
                .build();
        dialog.show();
    }

    /**
     * Clears the app's key/value cache, Glide's memory cache, Glide's disk cache and the web
     * view's disk cache, then shows a toast. The toast appears as soon as the disk-clearing thread
     * has started, not when it finishes.
     */
    private void clearCache() {
        //清缓存
        CacheUtils.getInstance().clear();
        Glide.get(this).clearMemory();
        // Glide's disk cache has to be cleared off the main thread, so it runs on a new thread.
        // Its memory cache, above, is cleared on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
            }
        }).start();
        AgentWebConfig.clearDiskCache(mContext);
        ToastUtils.showShort("清除成功！");
        dialog.dismiss();
    }

    /**
     * Clears the stored login and removes the push alias. It then opens the login screen and
     * finishes every other activity, so Back cannot return to a logged-in screen. The login screen
     * is started before the others are finished.
     */
    private void logout() {
        LoginManager.get().logout();
        JPushMangaer.clearAlias();
        ActivityUtils.startActivity(LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
        dialog.dismiss();
        finish();
    }
}

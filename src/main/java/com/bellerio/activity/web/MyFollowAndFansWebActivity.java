/*
 * Shows the follow and fans web page in a fragment under its own back button, opened through start
 * with the URL as an intent extra. onCreate requests location permissions, starting location when
 * all are granted and none is cached. It then adds a titleless page fragment, unless one was
 * restored into the container. Hardware keys go to the fragment before the default handling, while
 * the on-screen back button closes the activity directly without asking the page.
 */
package com.bellerio.activity.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class MyFollowAndFansWebActivity extends BaseActivity {

    /**
     * Assigned in onCreate to the restored or newly added fragment; null before that.
     */
    protected BaseWebFragment baseWebFragment;

    @BindView(R.id.fans_follow_container_framelayout)
    FrameLayout containerFramelayout;
    /**
     * Bound together with the click handler below, and the binding clears both on unbind.
     */
    @BindView(R.id.fans_follow_web_iv_back)
    ImageView ivBack;

    public static void start(Context activity, @NonNull String url) {
        Intent intent = new Intent(activity, MyFollowAndFansWebActivity.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_and_fans_web);
        // H5提供接口获取手机的定位
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // True only when every requested permission is granted. The
                        // cached-location check keeps location from being started again once a
                        // location exists.
                        if (aBoolean) {
                            // 用户同意开启gps;
                            if (MainApplication.getInstance().getLocationUtil().getLoaction() == null) {
                                // 权限同意后开始gps定位
                                MainApplication.getInstance().getLocationUtil().startLocation();
                            }
                        }
                    }
                });
        String url = getIntent().getStringExtra("web_url");
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // A recreated activity gets its page back from the fragment manager, so none is added.
        baseWebFragment = (BaseWebFragment) mFragmentManager.findFragmentById(R.id.fans_follow_container_framelayout);
        // The restored fragment keeps whatever page it had, so the url read above goes unused on
        // this path.
        if (baseWebFragment != null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.fans_follow_container_framelayout,
                baseWebFragment = CommonWeFragment.newInstanceWithoutTitle(url));
        // Commits even after the state is saved; if that happens, the add may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (baseWebFragment != null) {
            // Only when the fragment returns false does the activity handle the key, so a back
            // press the fragment consumes does not finish the activity.
            flag = baseWebFragment.onFragmentKeyDown(keyCode, event) ?
                    true : super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick(R.id.fans_follow_web_iv_back)
    public void onClick(View view) {
        // Only the back button is wired to this handler, so the switch has one case; finish here
        // bypasses the fragment's key handling entirely.
        switch (view.getId()) {
            case R.id.fans_follow_web_iv_back:
                finish();
                break;
        }
    }
}

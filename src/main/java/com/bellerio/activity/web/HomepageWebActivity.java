/*
 * Shows a web page without a title in a fragment, opened through start with only a URL extra.
 * onCreate requests location permissions and starts location when they are granted and none is
 * cached, then adds the page fragment unless one was restored into the container. Key presses
 * reach the fragment first and fall back to the default handling. Unlike CommonWebAcitivity, it
 * does not forward activity results.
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
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class HomepageWebActivity extends BaseActivity {
    /**
     * Null until onCreate assigns it, either to the restored fragment or to the one it adds.
     */
    protected BaseWebFragment baseWebFragment;

    @BindView(R.id.homepage_container_framelayout)
    FrameLayout containerFramelayout;

    public static void start(Context activity, @NonNull String url) {
        Intent intent = new Intent(activity, HomepageWebActivity.class);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_web);
        // H5提供接口获取手机的定位
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The Boolean is true only if all three permissions are granted; any
                        // denial leaves location off.
                        if (aBoolean) {
                            // 用户同意开启gps;
                            if (MainApplication.getInstance().getLocationUtil().getLoaction() == null) {
                                // 权限同意后开始gps定位
                                MainApplication.getInstance().getLocationUtil().startLocation();
                            }
                        }
                    }
                });
        // A missing extra gives a null URL, which is handed to the fragment as is.
        String url = getIntent().getStringExtra("web_url");
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // A recreated activity gets its page back from the fragment manager, so none is added.
        baseWebFragment = (BaseWebFragment) mFragmentManager.findFragmentById(R.id.homepage_container_framelayout);
        if (baseWebFragment != null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.homepage_container_framelayout,
                baseWebFragment = CommonWeFragment.newInstanceWithoutTitle(url));
        // Allows the commit after the state is saved, accepting that the add can then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (baseWebFragment != null) {
            // The fragment may consume the key by returning true; otherwise the activity's own
            // handling runs, such as closing on back.
            flag = baseWebFragment.onFragmentKeyDown(keyCode, event) ?
                    true : super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}

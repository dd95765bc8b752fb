/*
 * Hosts a web page in a fragment, opened through start with a URL and an optional title passed as
 * intent extras. onCreate first asks for location permissions and starts location when they are
 * granted and no location is cached yet. It then adds the page fragment, unless the fragment
 * manager already holds one in the container. Key presses go to that fragment before the default
 * handling, and file-picker results are posted on the default EventBus as H5FilePickerModel
 * events.
 */
package com.bellerio.activity.web;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bellerio.BaseActivity;
import com.bellerio.MainApplication;
import com.bellerio.R;
import com.bellerio.activity.web.client.H5FilePickerModel;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class CommonWebAcitivity extends BaseActivity {


    /**
     * Null until onCreate assigns it, either to the restored fragment or to the one it adds;
     * onKeyDown checks for null before using it.
     */
    protected BaseWebFragment baseWebFragment;

    @BindView(R.id.container_framelayout)
    FrameLayout containerFramelayout;

    /**
     * The extra keys written here are the ones onCreate reads back; title may be null.
     */
    public static void start(Context activity, @NonNull String url, @Nullable String title) {
        Intent intent = new Intent(activity, CommonWebAcitivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // H5提供接口获取手机的定位
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // RxPermissions emits true only when every requested permission is
                        // granted, so a partial grant leaves location off. The cached-location
                        // check keeps location from being started again once a location exists.
                        if (aBoolean) {
                            // 用户同意开启gps;
                            if (MainApplication.getInstance().getLocationUtil().getLoaction() == null) {
                                // 权限同意后开始gps定位
                                MainApplication.getInstance().getLocationUtil().startLocation();
                            }
                        }
                    }
                });
        // Both extras are read before the restore check, though a restored fragment keeps its own
        // page and ignores them.
        String url = getIntent().getStringExtra("web_url");
        String title = getIntent().getStringExtra("web_title");
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // A recreated activity gets its page back from the fragment manager, so none is added.
        baseWebFragment = (BaseWebFragment) mFragmentManager.findFragmentById(R.id.container_framelayout);
        if (baseWebFragment != null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(R.id.container_framelayout,
                baseWebFragment = CommonWeFragment.newInstance(url, title));
        // commitAllowingStateLoss lets the add run even after the state has been saved, at the
        // cost that the add may then be lost on a later restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the file-picker request code is forwarded; the code, result and data intent are
        // passed on unchanged so the page side can match them.
        if (requestCode == BaseWebFragment.REQUEST_FILE_PICKER)
            EventBus.getDefault().post(new H5FilePickerModel(requestCode, resultCode, data));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (baseWebFragment != null) {
            // A true result from the fragment means it consumed the key; only when it returns
            // false does the activity's own handling, such as closing on back, run.
            flag = baseWebFragment.onFragmentKeyDown(keyCode, event) ?
                    true : super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


}

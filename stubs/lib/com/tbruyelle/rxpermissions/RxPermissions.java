// Stand-in for RxPermissions 0.9 (RxJava 1): only new RxPermissions(Activity) and request(String...), which this app calls.
// The activity must be a support FragmentActivity: missing permissions are asked for through RxPermissionsFragment.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one Boolean, true only when every permission is granted, then completes. Granted already: at once;
     * any not declared in the manifest: false at once; otherwise after the user answered the request for the
     * missing ones (asked on the main thread, answered there).
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(p);
                    }
                }
                if (missing.isEmpty() || !declared(missing)) {
                    emit(subscriber, missing.isEmpty());
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RxPermissionsFragment.of((FragmentActivity) mActivity).request(
                                missing.toArray(new String[0]), new RxPermissionsFragment.Result() {
                                    @Override
                                    public void onResult(boolean allGranted) {
                                        emit(subscriber, allGranted);
                                    }
                                });
                    }
                });
            }
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (subscriber.isUnsubscribed()) return;
        subscriber.onNext(granted);
        subscriber.onCompleted();
    }

    private boolean declared(List<String> permissions) {
        try {
            String[] requested = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null && Arrays.asList(requested).containsAll(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

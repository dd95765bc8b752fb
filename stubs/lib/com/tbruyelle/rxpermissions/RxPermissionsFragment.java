// Stand-in for RxPermissions 0.9's headless fragment: asks for permissions for RxPermissions and hands back the answer.
package com.tbruyelle.rxpermissions;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

/**
 * Reports one all-granted answer per request, each under its own request code; the library's
 * fragment keeps a subject per permission and emits each result separately.
 */
public class RxPermissionsFragment extends Fragment {

    private static final String TAG = "RxPermissionsFragment";

    interface Result {
        void onResult(boolean allGranted);
    }

    private final SparseArray<Result> mPending = new SparseArray<>();
    private int mNextCode = 1;

    /** The activity's headless fragment, added now when it has none. Main thread only. */
    static RxPermissionsFragment of(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    void request(String[] permissions, Result result) {
        int code = mNextCode++ & 0xff;
        mPending.put(code, result);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Result result = mPending.get(requestCode);
        if (result == null) return;
        mPending.remove(requestCode);
        boolean all = grantResults.length == permissions.length;
        for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
        result.onResult(all && permissions.length > 0);
    }
}

// Stand-in for blankj utilcode 1.x PermissionUtils: only permission(..).callback(SimpleCallback).request(), which this app calls.
// A permission group stands for its member permissions that the app's manifest declares; the request goes
// through the RxPermissions stand-in on the top activity.
package com.blankj.utilcode.util;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public final class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    private PermissionUtils(String... permissions) {
        List<String> declared = declaredPermissions();
        for (String p : permissions) {
            for (String member : members(p)) {
                if (declared.contains(member) && !this.permissions.contains(member)) this.permissions.add(member);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Asks for the missing permissions; onGranted when all are granted, onDenied otherwise or when none is declared. */
    public void request() {
        // When no asked permission is declared in the manifest, this stub calls onDenied, unlike
        // utilcode, which finds nothing to request and calls onGranted.
        if (permissions.isEmpty()) {
            if (callback != null) callback.onDenied();
            return;
        }
        new RxPermissions(ActivityUtils.getTopActivity())
                .request(permissions.toArray(new String[0]))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (callback == null) return;
                        if (granted) callback.onGranted();
                        else callback.onDenied();
                    }
                });
    }

    private static List<String> members(String permission) {
        switch (permission) {
            case "android.permission-group.CAMERA":
                return Arrays.asList(Manifest.permission.CAMERA);
            case "android.permission-group.PHONE":
                return Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ADD_VOICEMAIL,
                        Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.ANSWER_PHONE_CALLS);
            // Only the CAMERA and PHONE groups are expanded here, unlike utilcode, which expands
            // its other groups too; any other group name matches no manifest entry and is dropped.
            default:
                return Arrays.asList(permission);
        }
    }

    private static List<String> declaredPermissions() {
        Application app = Utils.getApp();
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested == null ? new ArrayList<String>() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }
}

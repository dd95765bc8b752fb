// Stand-in for blankj utilcode 1.x ActivityUtils: only the members this app (and PermissionUtils) calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class ActivityUtils {

    /** Starts clz from the top activity, or from the application in a new task when there is none. */
    public static void startActivity(Class<? extends Activity> clz) {
        Activity top = getTopActivity();
        Context ctx = top != null ? top : Utils.getApp();
        Intent intent = new Intent(ctx, clz);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    /** Finishes every live activity that is not an instance of clz. */
    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity a : new ArrayList<>(Utils.ACTIVITIES)) {
            if (!a.getClass().equals(clz)) a.finish();
        }
    }

    public static Activity getTopActivity() {
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = Utils.ACTIVITIES.get(i);
            if (!a.isFinishing()) return a;
        }
        return null;
    }
}

// Stand-in for blankj utilcode 1.x Utils: holds the Application (init) and tracks its activities for ActivityUtils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {

    private static Application sApp;
    /** Live activities, the one most recently created or resumed last. */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    /** Takes the app (again, when a new Application instance is created) and starts tracking its activities. */
    public static void init(Application app) {
        if (sApp == app) return;
        sApp = app;
        ACTIVITIES.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { toTop(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { toTop(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    private static void toTop(Activity a) {
        ACTIVITIES.remove(a);
        ACTIVITIES.addLast(a);
    }

    public static Application getApp() {
        if (sApp == null) throw new IllegalStateException("Utils.init(Application) has not been called");
        return sApp;
    }
}

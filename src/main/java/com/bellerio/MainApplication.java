/*
 * Keeps the running Application in a static field that onCreate sets, so getInstance returns null
 * until then; onCreate also initializes Utils and builds the single LocationUtil that
 * getLocationUtil hands out.
 */
package com.bellerio;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.bellerio.util.LocationUtil;

public class MainApplication extends Application {

    private static MainApplication instance;
    private LocationUtil locationUtil;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        locationUtil = new LocationUtil(this);
    }

    public LocationUtil getLocationUtil() {
        return locationUtil;
    }
}

/*
 * Wraps an AMap client that, once started, reports fixes to onLocationChanged, which keeps the
 * latest good one for getLoaction.
 */
package com.bellerio.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * Keeps the last AMap fix; MainApplication.getLocationUtil() hands it out.
 */
public class LocationUtil implements AMapLocationListener {

    private final Context mContext;
    private AMapLocationClient mClient;
    private AMapLocation mLocation;

    public LocationUtil(Context context) {
        // The application context is stored, so the helper holds no activity.
        mContext = context.getApplicationContext();
    }

    public AMapLocation getLoaction() {
        return mLocation;
    }

    public void startLocation() {
        // The client is made once and reused by later starts.
        if (mClient == null) {
            mClient = new AMapLocationClient(mContext);
            mClient.setLocationListener(this);
        }
        mClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Failed fixes with a non-zero error code are ignored, so the last good fix stays; the
        // value is null until the first one arrives.
        if (location != null && location.getErrorCode() == 0) {
            mLocation = location;
        }
    }
}

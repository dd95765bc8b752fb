// Stand-in for UMeng social UMShareAPI: only get and getPlatformInfo, which this app calls. No sign-in service is
// reached: the profile is this device's user on that platform, with an openid derived from ANDROID_ID and the
// platform, so it is the same every time on the same device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action code UMeng reports for a profile fetch. */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Answers, on the main thread, onStart then onComplete with name, iconurl, gender and openid. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String openid = EncryptUtils.encryptMD5ToString(DeviceUtils.getAndroidID() + "/" + platform.name())
                .toLowerCase();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<>();
                data.put("openid", openid);
                data.put("name", platform.name() + "_" + openid.substring(0, 6));
                data.put("iconurl", "");
                data.put("gender", "女");
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }
}

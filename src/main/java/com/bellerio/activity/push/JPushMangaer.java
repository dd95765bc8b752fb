package com.bellerio.activity.push;

import cn.jpush.android.api.JPushInterface;
import com.bellerio.MainApplication;

/**
 * Push alias of the signed-in user.
 */
public class JPushMangaer {

    private static int sequence = 1;

    /** Stops pushes to this device under the user's alias (on logout). */
    public static void clearAlias() {
        JPushInterface.deleteAlias(MainApplication.getInstance(), sequence++);
    }
}

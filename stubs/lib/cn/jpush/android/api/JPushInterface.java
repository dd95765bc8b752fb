// Stand-in for JPush JPushInterface: only deleteAlias, which JPushMangaer calls. No push service is reached; the
// device's alias is kept in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String sAlias;

    /** Drops the alias this device is pushed to; sequence tags the operation, as in JPush. */
    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}

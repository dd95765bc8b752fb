// Stand-in for JPush JPushInterface: only deleteAlias, which JPushMangaer calls. No push service is reached, so
// there is no alias to drop.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Drops the alias this device is pushed to; sequence tags the operation, as in JPush. */
    public static void deleteAlias(Context context, int sequence) {
    }
}

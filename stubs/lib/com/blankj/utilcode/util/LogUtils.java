// Stand-in for blankj utilcode 1.x LogUtils: only e and i, which this app calls; writes to android.util.Log tagged with the caller's class.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    public static void e(Object... contents) {
        Log.e(tag(), join(contents));
    }

    public static void i(Object... contents) {
        Log.i(tag(), join(contents));
    }

    private static String tag() {
        String cls = new Throwable().getStackTrace()[2].getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1);
    }

    private static String join(Object[] contents) {
        if (contents == null) return "null";
        StringBuilder sb = new StringBuilder();
        for (Object o : contents) sb.append(sb.length() > 0 ? " " : "").append(o);
        return sb.toString();
    }
}

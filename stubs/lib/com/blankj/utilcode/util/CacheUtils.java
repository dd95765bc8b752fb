// Stand-in for blankj utilcode 1.x CacheUtils: only getInstance().clear(), which this app calls; the cache is the app's cache dir.
package com.blankj.utilcode.util;

import java.io.File;

public final class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    /** Deletes everything under the app's cache dir; true when all of it went. */
    public boolean clear() {
        return deleteChildren(Utils.getApp().getCacheDir());
    }

    private static boolean deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return true;
        boolean ok = true;
        for (File f : files) {
            if (f.isDirectory()) ok &= deleteChildren(f);
            ok &= f.delete();
        }
        return ok;
    }
}

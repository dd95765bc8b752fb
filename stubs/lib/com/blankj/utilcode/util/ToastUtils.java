// Stand-in for blankj utilcode 1.x ToastUtils: only the showShort forms this app calls; the toast is shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        show(text == null ? "null" : text);
    }

    /** The string resource, formatted with args when there are any. */
    public static void showShort(int resId, Object... args) {
        show(args == null || args.length == 0 ? Utils.getApp().getText(resId)
                : Utils.getApp().getString(resId, args));
    }

    private static void show(final CharSequence text) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}

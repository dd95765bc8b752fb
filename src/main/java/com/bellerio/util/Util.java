package com.bellerio.util;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.bellerio.MainApplication;

import java.util.List;

public class Util {

    /**
     * The colour value of a colour resource, looked up with the application context.
     */
    public static int resolveColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(MainApplication.getInstance(), colorRes);
    }

    /**
     * True for a null or empty list.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}

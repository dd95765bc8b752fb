// Stand-in for blankj utilcode 1.x TimeUtils: only date2String, which this app calls.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class TimeUtils {

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}

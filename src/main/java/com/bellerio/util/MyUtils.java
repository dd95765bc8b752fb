package com.bellerio.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long lastClickTime;

    /**
     * Time since create_time ("yyyy-MM-dd HH:mm:ss"): 刚刚, N分钟前, N小时前, N天前 within a week, else the date.
     * Text that does not parse is returned as it is.
     */
    public static String calculateTime(String create_time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(create_time);
        } catch (ParseException | RuntimeException e) {
            return create_time == null ? "" : create_time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * True when the previous call was less than ms ago.
     */
    public static boolean isFastClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }
}

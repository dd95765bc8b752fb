// Stand-in for blankj utilcode 1.x RegexUtils: only the members this app calls.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    /** 11 digits beginning with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return matches("^1\\d{10}$", input);
    }

    /** The pattern of an 18-character resident ID: area code, a plausible birth date, sequence, then a digit or X/x. */
    public static boolean isIDCard18(CharSequence input) {
        return matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", input);
    }

    /** Only Chinese characters, at least one. */
    public static boolean isZh(CharSequence input) {
        return matches("^[\\u4e00-\\u9fa5]+$", input);
    }

    private static boolean matches(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

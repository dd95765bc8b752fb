// Stand-in for blankj utilcode 1.x RegexUtils: only the members this app calls.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** 11 digits beginning with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return matches("^1\\d{10}$", input);
    }

    /** An 18-character resident ID: area code, a real-looking birth date, sequence, and a matching check character. */
    public static boolean isIDCard18(CharSequence input) {
        if (!matches("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$", input)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (input.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(input.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** Only Chinese characters, at least one. */
    public static boolean isZh(CharSequence input) {
        return matches("^[\\u4e00-\\u9fa5]+$", input);
    }

    private static boolean matches(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}

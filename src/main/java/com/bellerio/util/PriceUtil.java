package com.bellerio.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceUtil {

    /**
     * Cents to yuan with two decimals and no currency sign, e.g. "1250" gives "12.50"; empty or
     * invalid input gives "0.00".
     */
    public static String formatPriceFen(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /**
     * Two decimals, rounded half up, e.g. 1.534 gives "1.53".
     */
    public static String formatWithTwo(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

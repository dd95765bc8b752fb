/*
 * Splits a payment result string into key={value} parts and keeps the resultStatus and result
 * values.
 */
package com.bellerio.util.pay;

import android.text.TextUtils;

/**
 * Alipay's synchronous answer: resultStatus={..};memo={..};result={..}
 */
public class ZfbPayReturn {
    private String resultStatus;
    private String result;

    /**
     * Empty input leaves both values null, and so does a missing key.
     */
    public ZfbPayReturn(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // result may itself hold ';', so split only before the next "key={"
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            int eq = part.indexOf("={");
            // Parts not shaped key={...} are skipped.
            if (eq < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, eq);
            // Drops the "={" and the closing brace, e.g. result={a;b} gives a;b.
            String value = part.substring(eq + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

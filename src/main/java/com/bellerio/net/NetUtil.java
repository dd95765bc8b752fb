/*
 * Turns a flat list of alternating keys and values into a JSON object string, for example
 * ("a","1","b","2") gives {"a":"1","b":"2"}.
 */
package com.bellerio.net;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {
    /**
     * json参数
     * @param params
     * @return
     */
    public static String buildJsonParams(String... params) {
        JSONObject jsonObject = new JSONObject ();
        try {
            // An odd count drops the last element: three arguments give one pair. A JSONException
            // is printed, and the object built so far is still returned.
            int pair = params.length / 2;
            for (int i = 0; i < pair; i++)
                jsonObject.put (params[i * 2], params[i * 2 + 1]);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        return jsonObject.toString ();
    }
}

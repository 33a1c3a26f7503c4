/** Stand-in for the iFlytek speech SDK (not served by any registry): the SDK set up for an app id. */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {

    private final Map<String, String> params = new HashMap<>();

    private SpeechUtility(String params) {
        for (String pair : params.split(",")) {
            String[] kv = pair.split("=", 2);
            this.params.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
        }
    }

    /** params: "key=value" pairs split by commas, e.g. "appid=123". */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}

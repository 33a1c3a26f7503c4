/** Stand-in for the Obvifen common SDK's logger (not served by any registry): writes to Logcat. */
package com.obvifen.commonsdk.log;

import android.util.Log;

public class ObvifenLoggerHelper {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}

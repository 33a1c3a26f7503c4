/** Stand-in for the Tencent XG push SDK (not served by any registry): push settings of this app install. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /** The device token given at registration; "" while not registered. */
    public static String getToken(Context context) {
        return XGPushManager.prefs(context).getString(XGPushManager.KEY_TOKEN, "");
    }
}

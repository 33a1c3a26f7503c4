/** Stand-in for the Obvifen common SDK (not served by any registry): the product and channel ids, read from QdConfigIni. */
package com.obvifen.commonsdk;

import android.content.Context;

import com.obvifen.sourcecodes.QdConfigIni;

public class QdPlatInfo {

    private static final QdPlatInfo instance = new QdPlatInfo();

    public static QdPlatInfo getInstance() {
        return instance;
    }

    public static String getCommAppid(Context context) {
        return config("qdCommonSdkPlatInfo", "productCode");
    }

    public static String getCommAppkey(Context context) {
        return config("qdCommonSdkPlatInfo", "productKey");
    }

    public String getDitchId() {
        return config("qdCommonSdkDitchInfo", "ditchId");
    }

    /** A value of the SDK configuration, which is loaded on first use. */
    static String config(String group, String key) {
        if (QdConfigIni.paramsMap.isEmpty()) {
            QdConfigIni.initParams();
        }
        return QdConfigIni.paramsMap.get(group).get(key);
    }
}

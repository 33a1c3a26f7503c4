/*
 * Platform subclass that reads its SDK id from a config text file, returns _kyid (initially 0) as
 * the other id, and starts crash reporting after the parent's onCreate.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.fenrelia.Utils;
import com.fenrelia.XQSDKPlatform;
import com.tencent.bugly.crashreport.CrashReport;

public class SdkPlatform extends XQSDKPlatform {

    int _kyid = 0;
    int _sdkid = 0;

    @Override
    public int getSDKId() {
        // Reparsed on every call; non-numeric file contents throw NumberFormatException.
        _sdkid = Integer.parseInt(Utils.getTxt("sdkidConfig.txt"));
        return _sdkid;
    }

    @Override
    public int getFenreliaId() {
        return _kyid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        CrashReport.initCrashReport(_app, "YOUR_BUGLY_APP_ID", false);

    }
}

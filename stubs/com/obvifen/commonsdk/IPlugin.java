/** Stand-in for the Obvifen common SDK (not served by any registry): base of a plug-in module; hooks do nothing by default. */
package com.obvifen.commonsdk;

import android.app.Activity;

import java.util.Map;

public abstract class IPlugin {

    public abstract String getVersion();

    public abstract String getName();

    public abstract String getDescription();

    public abstract int getType();

    public void onCreate(Activity context, BinderLayer binder, Map<String, String> params) {
    }

    /** Before the login UI shows. */
    public void preLogin() {
    }

    public void onEnterServer(Map<String, Object> params) {
    }

    public void onCreateRole(Map<String, Object> params) {
    }

    public void onLevelUp(Map<String, Object> params) {
    }

    public void onAlvelia(Map<String, Object> params) {
    }

    public void onDestroy() {
    }

    public void logout() {
    }
}

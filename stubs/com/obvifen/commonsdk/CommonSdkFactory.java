/**
 * Stand-in for the Obvifen common SDK (not served by any registry): the channel SDK of one app. It keeps
 * whether it was initialised and who is logged in (a guest account of this install), and answers the game's
 * actions through the ICommonCallback, synchronously on the calling thread.
 */
package com.obvifen.commonsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CommonSdkFactory {

    private static CommonSdkFactory sdk;

    private final Context app;
    private Context context;
    private ICommonCallback callback;
    private final Map<Integer, Map<String, Object>> lastParams = new HashMap<>();

    private boolean initialised;
    private String appid;
    private String appkey;
    /** The logged-in account, or null. */
    private Bundle user;

    private CommonSdkFactory(Context app) {
        this.app = app;
    }

    /** The SDK of the caller's app (a new app starts a new SDK); answers go to callback. */
    public static CommonSdkFactory getSdk(Context context, ICommonCallback callback) {
        Context app = context.getApplicationContext();
        if (sdk == null || sdk.app != app) {
            sdk = new CommonSdkFactory(app);
        }
        sdk.context = context;
        sdk.callback = callback;
        return sdk;
    }

    public static String getCommonSdkVersion() {
        return QdPlatInfo.config("qdCommonSdkInfo", "version");
    }

    /** For tests: the params of the last call of that action (empty when it had none), or null when not called. */
    public static Map<String, Object> getLastParams(int action) {
        return sdk == null ? null : sdk.lastParams.get(action);
    }

    public void doCallFunc(int action, String sParam, Map<String, Object> params, Object extra) {
        lastParams.put(action, params == null ? new HashMap<>() : new HashMap<>(params));
        switch (action) {
            case 1: // init
                appid = String.valueOf(params.get("appid"));
                appkey = String.valueOf(params.get("appkey"));
                initialised = !isEmpty(params.get("appid")) && !isEmpty(params.get("appkey"));
                answer(initialised ? 100 : 101, null);
                break;
            case 18: // login
                if (initialised) {
                    user = guestLogin();
                    answer(115, user);
                } else {
                    answer(111, null);
                }
                break;
            case 10: // logout
                if (user != null) {
                    user = null;
                    answer(120, null);
                } else {
                    answer(121, null);
                }
                break;
            case 17: // back press: the channel's exit dialog, if it has one
                if (initialised) {
                    showExitDialog();
                } else {
                    answer(142, null);
                }
                break;
            case 7: // pay
                answer(4000, QCentroSDK.getInstance().pay(params));
                break;
            case 4001: { // may the player pick a server
                Bundle b = new Bundle();
                b.putString("canselect", user != null ? "1" : "0");
                answer(2001, b);
                break;
            }
            case 4002: { // anti-addiction status of the account
                Bundle b = new Bundle();
                b.putString("user_type", user != null ? user.getString("user_type") : "-1");
                b.putString("gift_qualification", user != null ? user.getString("gift_qualification") : "0");
                answer(5001, b);
                break;
            }
            default: // 4003, 2101, 2001, 2002, 3000-3002, 4004, 170, 11, 1000-1008: taken without an answer
                break;
        }
    }

    private void answer(int action, Bundle params) {
        callback.commonCallFunc(action, 0, "", params);
    }

    /** Logs in this install's guest account (its uid is kept across runs). */
    private Bundle guestLogin() {
        SharedPreferences prefs = app.getSharedPreferences("com.obvifen.commonsdk", Context.MODE_PRIVATE);
        String uid = prefs.getString("guest_uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            prefs.edit().putString("guest_uid", uid).apply();
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Bundle b = new Bundle();
        b.putString("uid", uid);
        b.putString("sdk_uid", "guest_" + uid);
        b.putString("comsdk_token", md5(appid + uid + time + appkey));
        b.putString("comsdk_time", time);
        b.putString("ditchid", QdPlatInfo.getInstance().getDitchId());
        b.putString("commonGameID", appid);
        b.putString("plat_user_name", "guest" + uid.substring(uid.length() - 6));
        b.putString("user_type", "0");
        b.putString("gift_qualification", "0");
        return b;
    }

    private void showExitDialog() {
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> answer(144, null))
                .setNegativeButton("取消", (dialog, which) -> answer(143, null))
                .show();
    }

    private static boolean isEmpty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

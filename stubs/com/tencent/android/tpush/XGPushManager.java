/**
 * Stand-in for the Tencent XG push SDK (not served by any registry): registration gives this app install
 * a stable token when the device has a network connection; tags and local notifications are kept per app.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class XGPushManager {

    private static final int ERR_NO_NETWORK = 10100;
    private static final int ERR_NOT_REGISTERED = 10101;

    static final String KEY_TOKEN = "token";
    private static final String KEY_INSTALL_ID = "install_id";

    private static final Map<Context, Set<String>> tags = new WeakHashMap<>();
    private static final Map<Context, List<XGLocalMessage>> notifications = new WeakHashMap<>();

    public static void registerPush(Context context) {
        registerPush(context, null, null);
    }

    /** Registers the device (bound to account); onSuccess(token, 0), or onFail when there is no network. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (!isConnected(context)) {
            if (callback != null) {
                callback.onFail("", ERR_NO_NETWORK, "no active network connection");
            }
            return;
        }
        SharedPreferences prefs = prefs(context);
        String installId = prefs.getString(KEY_INSTALL_ID, null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
        }
        // The token is worked out here from the package name and a stored random install id, with
        // no server involved, so every registration of the same install gives the same token; the
        // real SDK gets its token from the push service.
        String token = sha1(context.getPackageName() + ":" + installId);
        prefs.edit().putString(KEY_INSTALL_ID, installId).putString(KEY_TOKEN, token).apply();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    /** Drops the token; onFail when the device was not registered. */
    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token.isEmpty()) {
            callback.onFail(token, ERR_NOT_REGISTERED, "not registered");
            return;
        }
        prefs(context).edit().remove(KEY_TOKEN).apply();
        callback.onSuccess(token, 0);
    }

    public static void addLocalNotification(Context context, XGLocalMessage message) {
        // The message is only kept in a list in memory and is never shown, unlike the real SDK,
        // which posts the notification at its date and time.
        getLocalNotifications(context).add(message);
    }

    public static void clearLocalNotifications(Context context) {
        getLocalNotifications(context).clear();
    }

    public static void setTag(Context context, String tag) {
        getTags(context).add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        getTags(context).remove(tag);
    }

    /** Tags set on this app. */
    public static Set<String> getTags(Context context) {
        return tags.computeIfAbsent(context.getApplicationContext(), c -> new LinkedHashSet<>());
    }

    /** Local notifications waiting to be shown for this app. */
    public static List<XGLocalMessage> getLocalNotifications(Context context) {
        return notifications.computeIfAbsent(context.getApplicationContext(), c -> new ArrayList<>());
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.tencent.android.tpush", Context.MODE_PRIVATE);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

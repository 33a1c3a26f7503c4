/**
 * Stand-in for the JiGuang JShare SDK (not served by any registry): knows the seven platforms, checks their
 * client apps through PackageManager, and keeps this app's authorisations. Listeners are called at once.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.UserInfo;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatFavorite;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;
import cn.jiguang.share.weibo.SinaWeiboMessage;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class JShareInterface {

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_REMOVE_AUTHORIZING = 7;
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private static final int ERR_SHARE_PARAMS = 40001;
    private static final int ERR_NOT_AUTHORIZED = 40002;
    private static final int ERR_CLIENT_NOT_INSTALLED = 40009;

    private static final long TOKEN_EXPIRES_IN = 7200;

    private static final Map<String, Platform> platforms = new LinkedHashMap<>();

    static {
        for (Platform p : new Platform[] { new Wechat(), new WechatMoments(), new WechatFavorite(),
                new QQ(), new QZone(), new SinaWeibo(), new SinaWeiboMessage() }) {
            platforms.put(p.getName(), p);
        }
    }

    private static boolean debugMode;
    private static Context context;
    private static final Map<String, AccessTokenInfo> authorized = new HashMap<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Keeps the app context; authorisations belong to that app. */
    public static void init(Context ctx, Object config) {
        Context app = ctx.getApplicationContext();
        if (app != context) {
            authorized.clear();
        }
        context = app;
    }

    public static List<String> getPlatformList() {
        return new ArrayList<>(platforms.keySet());
    }

    /** True when the platform's client app is installed on the device. */
    public static boolean isClientValid(String name) {
        try {
            context.getPackageManager().getPackageInfo(platforms.get(name).getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupportAuthorize(String name) {
        return platforms.get(name).isSupportAuthorize();
    }

    /**
     * Completes when the platform's client app is installed and the params for the platform were built with a share type
     * and the field that type needs; else reports an error.
     */
    public static void share(String name, ShareParams params, PlatActionListener listener) {
        Platform platform = platforms.get(name);
        if (!isClientValid(name)) {
            listener.onError(platform, ACTION_SHARE, ERR_CLIENT_NOT_INSTALLED, new Throwable(name + " client is not installed"));
            return;
        }
        if (params == null || params.getShareType() == 0) {
            listener.onError(platform, ACTION_SHARE, ERR_SHARE_PARAMS,
                    new Throwable("no share params of a supported type for " + name));
            return;
        }
        String missing = missingField(params);
        if (missing != null) {
            listener.onError(platform, ACTION_SHARE, ERR_SHARE_PARAMS, new Throwable("share type " + params.getShareType() + " needs " + missing));
            return;
        }
        if (debugMode) {
            Log.d("JShare", "share to " + name + ", type " + params.getShareType());
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("shareType", params.getShareType());
        listener.onComplete(platform, ACTION_SHARE, data);
    }

    /** The field that the share type needs when it is empty (1 text, 2 image, 3 link, 4 music: a link and the music's network URL, 5 video), else null. */
    private static String missingField(ShareParams params) {
        switch (params.getShareType()) {
            case 1:
                return TextUtils.isEmpty(params.getText()) ? "text" : null;
            case 2:
                return TextUtils.isEmpty(params.getImagePath()) && TextUtils.isEmpty(params.getImageUrl()) && params.getImageData() == null ? "an image" : null;
            case 3:
                return TextUtils.isEmpty(params.getUrl()) ? "a url" : null;
            case 4:
                return TextUtils.isEmpty(params.getUrl()) || !URLUtil.isNetworkUrl(params.getMusicUrl()) ? "a url and a music url" : null;
            case 5:
                return TextUtils.isEmpty(params.getUrl()) && TextUtils.isEmpty(params.getVideoPath()) ? "a video url or path" : null;
            default:
                return null;
        }
    }

    /** Authorises through the platform's client app: an error when it is not installed. */
    public static void authorize(String name, AuthListener listener) {
        if (!isClientValid(name)) {
            listener.onError(platforms.get(name), ACTION_AUTHORIZING, ERR_CLIENT_NOT_INSTALLED, new Throwable(name + " client is not installed"));
            return;
        }
        AccessTokenInfo token = new AccessTokenInfo(UUID.randomUUID().toString().replace("-", ""),
                TOKEN_EXPIRES_IN, openid(name));
        authorized.put(name, token);
        listener.onComplete(platforms.get(name), ACTION_AUTHORIZING, token);
    }

    public static boolean isAuthorize(String name) {
        return authorized.containsKey(name);
    }

    public static void removeAuthorize(String name, AuthListener listener) {
        authorized.remove(name);
        listener.onComplete(platforms.get(name), ACTION_REMOVE_AUTHORIZING, null);
    }

    /** The authorised user's profile; an error when the platform is not authorised. */
    public static void getUserInfo(String name, AuthListener listener) {
        Platform platform = platforms.get(name);
        AccessTokenInfo token = authorized.get(name);
        if (token == null) {
            listener.onError(platform, ACTION_USER_INFO, ERR_NOT_AUTHORIZED, new Throwable(name + " is not authorized"));
            return;
        }
        String openid = token.getOpenid();
        listener.onComplete(platform, ACTION_USER_INFO, new UserInfo(openid, name + "_" + openid.substring(0, 6), "", 0));
    }

    /** The user's id on a platform: stable for this app and platform. */
    private static String openid(String name) {
        try {
            StringBuilder hex = new StringBuilder();
            byte[] digest = MessageDigest.getInstance("MD5").digest((context.getPackageName() + ":" + name).getBytes("UTF-8"));
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

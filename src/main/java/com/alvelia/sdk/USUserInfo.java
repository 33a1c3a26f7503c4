package com.alvelia.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alvelia.sdk.utils.USMakeLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 客服SDK的参数：游戏(gameid/key，来自应用 meta-data AlveliaId/AlveliaK)、
 * 平台(pid)、渠道(ditchid)、SDK版本(sdkver)，以及玩家参数(uid、roleid、serverid...)
 */
public class USUserInfo {
    private static final String TAG = USUserInfo.class.getSimpleName();
    private static final String SDK_VERSION = "3.1.5";
    private static final USUserInfo instance = new USUserInfo();

    private final Map<String, String> params = new HashMap<String, String>();

    public static USUserInfo getInstance() {
        return instance;
    }

    /**
     * 设置平台Id和渠道Id，并从应用 meta-data 读取游戏Id和Key
     */
    public void setContext(Context context, String platformId, String ditchId) {
        params.put("pid", platformId);
        params.put("ditchid", ditchId);
        params.put("sdkver", SDK_VERSION);
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get("AlveliaId") != null) {
                params.put("gameid", String.valueOf(meta.get("AlveliaId")));
            }
            if (meta != null && meta.get("AlveliaK") != null) {
                params.put("key", String.valueOf(meta.get("AlveliaK")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            USMakeLog.e(TAG, e.toString());
        }
    }

    /**
     * 设置玩家参数
     */
    public void setUserInfo(Map<String, String> info) {
        params.putAll(info);
    }

    public void setSingleParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * 所有参数（不含key）
     */
    public Map<String, String> getParams() {
        Map<String, String> all = new HashMap<String, String>(params);
        all.remove("key");
        return all;
    }

    /**
     * 清除玩家参数，保留游戏、平台、渠道和SDK版本
     */
    public void resetInfo() {
        params.keySet().retainAll(Arrays.asList("gameid", "key", "pid", "ditchid", "sdkver"));
    }

    /**
     * 参数值，未设置时为 ""
     */
    public String output(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * 把参数 paramName 以 requestKey 为名放入请求参数 map，并返回其值
     */
    public String output(Map<String, String> map, String paramName, String requestKey) {
        String value = output(paramName);
        map.put(requestKey, value);
        return value;
    }
}

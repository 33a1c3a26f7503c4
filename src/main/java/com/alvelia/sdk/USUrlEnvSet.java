package com.alvelia.sdk;

import com.alvelia.sdk.utils.USHttpReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服服务器地址。
 * <p>
 * 基础地址取自系统属性 {@code alvelia.url}（默认 {@code http://sdk.support.example/api/}，以 "/" 结尾）。
 * 各地址在本类首次加载时算好，所以该属性必须在本类（以及读取它的SDK类）首次加载之前设置。
 */
public class USUrlEnvSet {
    public static final String URL_BASE = System.getProperty("alvelia.url", "http://sdk.support.example/api/");
    /** 云服开关状态 */
    public static final String URL_CHECK_SWITCH = URL_BASE + "check_status.php";
    /** 客服QQ号（ac=get_qq） */
    public static final String URL_GET_SER_NUMBER = URL_BASE + "post.php";
    /** 未读消息数（ac=get_msg） */
    public static final String URL_GET_MSG_NUM = URL_BASE + "post.php";
    /** SVIP状态 */
    public static final String URL_CHECK_SVIP = URL_BASE + "svip.php";

    /** 提问页面 */
    public static String genQuesPageURL() {
        return genPageURL("question.php");
    }

    /** SVIP使用方法页面 */
    public static String genSVIPPageURL() {
        return genPageURL("svip_page.php");
    }

    /** Chat讨论群页面 */
    public static String genChatPageURL() {
        return genPageURL("chat.php");
    }

    /**
     * 玩家参数，带上 sign = md5(gameid + platformid + serverid + roleid + uid + key)
     */
    static Map<String, String> userParams() {
        USUserInfo info = USUserInfo.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        String _gameid = info.output(params, "gameid", "gameid");
        String _platformid = info.output(params, "pid", "platformid");
        String _serverid = info.output(params, "serverid", "serverid");
        String _roleid = info.output(params, "roleid", "roleid");
        String _uid = info.output(params, "uid", "uid");
        info.output(params, "ditchid", "ditchid");
        info.output(params, "username", "username");
        info.output(params, "level", "level");
        info.output(params, "vip", "vip");
        info.output(params, "charge", "charge");
        info.output(params, "sdkver", "SdkVersion");
        params.put("sign", USHttpReq.md5(_gameid + _platformid + _serverid + _roleid + _uid + info.output("key")));
        return params;
    }

    /** 页面地址，带上玩家参数 */
    private static String genPageURL(String page) {
        return URL_BASE + page + "?" + USHttpReq.genUrlString(userParams());
    }
}

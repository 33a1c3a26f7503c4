/*
 * Single entry point that host code uses to configure and drive the support service. It stores
 * identity and parameters in USUserInfo, starts the background switch check in USCheckStatus,
 * fetches the contact number through USChatDialog, and gates each page it opens on the switch
 * state. Callers are expected to run init or initCore first, because the page and message methods
 * read state those calls populate; only initCore also starts the network switch check.
 * QQIconSwitch and SVIPSwitch are written by USCheckStatus and USCheckSvip and are only read back
 * here.
 */
package com.alvelia.sdk;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alvelia.sdk.utils.USListener;
import com.alvelia.sdk.utils.USMakeLog;

import java.util.HashMap;
import java.util.Map;

public class QDAlveliaSdk {
    private static final String OBVIFEN_SDK_ANDROID_SVN_VERSION = "1";
    private static final String TAG = QDAlveliaSdk.class.getSimpleName();
    /**
     * Values returned by getStatus. getMsgNum also returns IS_OFF, so a zero from it can mean
     * either that the switch is off or that there are no unread messages.
     */
    public static final int IS_OFF = 0, IS_ON = 1, NOT_READY = 2;
    /**
     * Mirrors the switch result: USCheckStatus copies its isOn here after each successful check.
     */
    protected static boolean QQIconSwitch = false;
    /**
     * Filled by USCheckSvip under the keys "statu" and "is_auth", both with string values.
     */
    protected static HashMap<String, String> SVIPSwitch = new HashMap<String, String>();

    /**
     * Lazy holder idiom: the JVM creates the instance the first time QDAlveliaSdkHolder is
     * touched, and class-initialisation locking gives one instance across threads.
     */
    public static QDAlveliaSdk getInstance() {
        return QDAlveliaSdkHolder.instance;
    }

    private static class QDAlveliaSdkHolder {
        private static QDAlveliaSdk instance = new QDAlveliaSdk();
    }

    /**
     * 设置云服开关
     * setOn(false);关闭云服
     * setOn(true);关开云服
     *
     * @param status
     */
    public void setOn(boolean status) {
        USMakeLog.d(TAG, "setOn " + status);
        // Also marks the switch as ready, so after setOn getStatus never returns NOT_READY, even
        // if no network check ran.
        USCheckStatus.setStatus(status);
    }

    /**
     * 设置平台Id和渠道Id
     */
    public void init(Context mContext , String platform , String ditch) {
            // Unlike initCore, init does not start the switch check; readiness then comes only
            // from setOn.
            USUserInfo.getInstance().setContext(mContext, platform, ditch);
            // Must run on a thread with a Looper, since getServiceNumber creates a Handler on the
            // calling thread.
            USChatDialog.getServiceNumber(mContext);
    }

    /**
     * 初始化云服核心功能
     *
     * @param platformId 平台ID
     * @param ditchId    渠道ID
     */
    public void initCore(Context mContext, String platformId, String ditchId) {
        USUserInfo.getInstance().setContext(mContext, platformId, ditchId);
        // User info is stored first because startChecking and getServiceNumber read it to build
        // their signed request parameters.
        USCheckStatus.startChecking(mContext);
        USChatDialog.getServiceNumber(mContext);
    }

    /**
     * 设置检查云服开关状态后的回调函数
     *
     * @param resFunc
     */
    public void setSwitchListener(USListener resFunc) {
        USCheckStatus.setCallFunc(resFunc);
    }

    /**
     * 设置检查未读消息后的回调函数
     *
     * @param resFunc
     */
    public void setMessageListener(USListener resFunc) {
        USMessage.setCallFunc(resFunc);
    }

    /**
     * 获取所有参数
     *
     * @return
     */
    public Map<String, String> getParams() {
        return USUserInfo.getInstance().getParams();
    }

    /**
     * 获取功能状态
     *
     * @return
     */
    public int getStatus() {
        // Readiness is tested before the switch. Before the first check ends the result is
        // NOT_READY (2), whatever isOn holds; ready and off gives IS_OFF (0); ready and on gives
        // IS_ON (1).
        int res = IS_ON;
        if (!USCheckStatus.getReadyStatus())
            res = NOT_READY;
        else if (!USCheckStatus.getSwitchStatus())
            res = IS_OFF;
        return res;
    }

    /**
     * 获取未读消息数目
     *
     * @return
     */
    public int getMsgNum() {
        // Only the switch is tested, not readiness; before any check isOn is false, so this
        // returns 0.
        if (!USCheckStatus.getSwitchStatus())
            return IS_OFF;
        return USMessage.getMsgNum();
    }

    public boolean getQQIcon() {
        return QQIconSwitch;
    }
    /**
     * 获取SVIP特权数据
     *
     * @return
     */
    public HashMap getSVIPIcon() {
        return SVIPSwitch;
    }

    /**
     * 设置所有参数
     *
     * @param params
     */
    public void setParams(Map<String, String> params) {
        USUserInfo.getInstance().setUserInfo(params);
    }

    /**
     * 设置一个参数
     *
     * @param key
     * @param value
     */
    public void setSingleParam(String key, String value) {
        USUserInfo.getInstance().setSingleParam(key, value);
    }

    /**
     * 打开提问页面
     *
     * @param mContext
     */
    public void startQuesPage(Context mContext) {
        // An empty path means no local image is passed to the question page.
        startQuesPage(mContext, "");
    }

    /**
     * 打开提问页面
     *
     * @param mContext
     * @param imgLocalPath
     */
    public void startQuesPage(Context mContext, String imgLocalPath) {
        if (!decideNext(mContext))
            return;
        String url = USUrlEnvSet.genQuesPageURL();
        USWebview.start(mContext, url, imgLocalPath, true, true);
    }

    /**
     * 打开SVIP使用方法页面
     *
     * @param mContext
     */
    public void startSVIPPage(Context mContext) {
        if (!decideNext(mContext))
            return;
        String url = USUrlEnvSet.genSVIPPageURL();
        USWebview.start(mContext, url, "", false, false);
    }
    /**
     * 打开Chat讨论群页面
     *
     * @param mContext
     */
    public void startChatPage(Context mContext) {
        if (!decideNext(mContext))
            return;
        String url = USUrlEnvSet.genChatPageURL();
        USWebview.start(mContext, url, "", false, false);
    }

    /**
     * 打开联系客服的提示页面，查询是否使用QQ
     *
     * @param mContext
     */
    public void startChatView(Context mContext) {
        startChatView(mContext, true);
    }

    /**
     * 直接打开QQ问答页面
     *
     * @param mContext
     * @param isAsk
     */
    public void startChatView(Context mContext, boolean isAsk) {
        if (!decideNext(mContext))
            return;
        // true shows the confirmation activity first; false launches the chat directly with the
        // stored number and mode.
        USChatDialog.start(mContext, isAsk);
    }

    /**
     * 进入未读消息页面
     *
     * @param context
     */
    public void enterServer(Context context) {
        // The enterServer overloads fill in defaults down to the four-argument form: no view, y of
        // 0, x of 0. The parameter order is y before x.
        enterServer(context, null);
    }

    /**
     * 进入未读消息页面
     *
     * @param context
     * @param showView
     */
    public void enterServer(Context context, View showView) {
        enterServer(context, showView, 0);
    }

    /**
     * 进入未读消息页面
     *
     * @param context
     * @param showView
     * @param y
     */
    public void enterServer(Context context, View showView, int y) {
        enterServer(context, showView, y, 0);
    }

    /**
     * 进入未读消息页面
     *
     * @param context
     * @param showView
     * @param y
     * @param x
     */
    public void enterServer(Context context, View showView, int y, int x) {
        // Nothing happens while the switch is off, including before the first check completes.
        if (USCheckStatus.getSwitchStatus() == true)
            USMessage.startChecking(context, showView, y, x);
    }

    /**
     * Returns true only when the switch is both ready and on. Otherwise it shows a short toast
     * saying whether the feature is still initialising or closed, and the caller returns without
     * opening anything. Readiness is checked first, so the initialising message takes priority.
     */
    private boolean decideNext(Context mContext) {
        if (USCheckStatus.getReadyStatus() == false) {
            Toast.makeText(mContext, "功能初始化中，请稍后再试~", Toast.LENGTH_SHORT).show();
            return false;
        } else if (USCheckStatus.getSwitchStatus() == false) {
            Toast.makeText(mContext, "功能未开放，请稍后再试~", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 账号注销接口
     */
    public void logout() {
        // Stops message checking before the user info is cleared.
        USMessage.onDestroy();
        USUserInfo.getInstance().resetInfo();
    }

    /**
     * 销毁
     */
    public void onDestory() {
        // Does exactly what logout does.
        logout();
    }
}

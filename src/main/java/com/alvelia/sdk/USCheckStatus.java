/*
 * Asks the server, off the calling thread, whether the service feature is switched on, and
 * publishes the answer through static flags that QDAlveliaSdk reads. startChecking builds signed
 * parameters and a Handler. updateStatus runs the request on a worker thread, stores isOn and
 * isReady, and copies isOn into QDAlveliaSdk.QQIconSwitch. On success it posts a message so the
 * listener runs on the Handler's thread. setStatus lets the host set the flags directly, without
 * the network.
 */
package com.alvelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.alvelia.sdk.utils.USHttpReq;
import com.alvelia.sdk.utils.USListener;
import com.alvelia.sdk.utils.USMakeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以异步的方式请求网络检查云服开关状态
 */
class USCheckStatus {
    private static String TAG = USCheckStatus.class.getSimpleName();
    private static Context mContext;
    private static USListener desFunc = null;
    /**
     * isReady means a check has ended (by success, by no network, or by running out of attempts)
     * or that setStatus was called; it does not mean isOn came from the server.
     */
    private static boolean isOn = false, isReady = false;

    /**
     * Same two-attempt scheme as in USChatDialog: 2 becomes 1 after the first request, a retry
     * follows, 1 becomes 0 after the second, and then the check gives up.
     */
    private static int count = 2;
    private static final int TOT = 3;
    private static int interval = 1000;
    private static String ret = null;
    private static Handler handler = null;
    private static Runnable runnable = null;

    private static Map<String, String> msgParams = null;

    /**
     * 设置网络请求结束后的回调函数
     *
     * @param resFunc
     */
    static void setCallFunc(USListener resFunc) {
        USMakeLog.d(TAG, "Alvelia Switch: set abstract function");
        // Can be called before or after startChecking: the Handler reads desFunc when the message
        // arrives, so the latest listener is used.
        desFunc = resFunc;
    }

    /**
     * 判断地面是否已经与服务器有过成功连接，并收到过回复
     *
     * @return
     */
    static boolean getReadyStatus() {
        return isReady;
    }

    /**
     * 查看功能开关是否开启
     *
     * @return
     */
    static boolean getSwitchStatus() {
        return isOn;
    }

    /**
     * 设置功能开关状态
     *
     * @param status
     */
    static void setStatus(boolean status) {
        isOn = status;
        isReady = true;
    }

    /**
     * 开始网络请求
     *
     * @param context
     */
    static void startChecking(Context context) {
        USMakeLog.d(TAG, "Alvelia Switch: start asking");

        mContext = context;
        count = 2;
        // A placeholder that only logs, so handleMessage never calls a null listener.
        if (desFunc == null) {
            desFunc = new USListener() {
                @Override
                public void qdServiceCallFunc() {
                    USMakeLog.d(TAG,
                            "setCallFunc never called, are you sure you won't need it?");
                }
            };
        }

        msgParams = new HashMap<String, String>();
        String _gameid = USUserInfo.getInstance().output(msgParams,
                "gameid", "gameid");
        String _platformid = USUserInfo.getInstance().output(msgParams,
                "pid", "platformid");
        String _ditchid = USUserInfo.getInstance().output(msgParams, "ditchid", "ditchid");
        String _key = USUserInfo.getInstance().output("key");
        USUserInfo.getInstance().output(msgParams, "sdkver", "SdkVersion");
        // Signed from the game, platform and ditch values plus the key, in that order; sdkver is
        // sent but is not part of the sign.
        String sign = USHttpReq.md5(_gameid + _platformid + _ditchid + _key);
        msgParams.put("sign", sign);

        // Must be created on a thread with a Looper; the listener and the retries run on that
        // thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                desFunc.qdServiceCallFunc();
            }
        };
        runnable = new Runnable() {
            public void run() {
                try {
                    updateStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                    USMakeLog.e(TAG, e.toString());
                }
            }
        };
        handler.postDelayed(runnable, 1000 * 0);
    }

    /**
     * 更新状态
     */
    static void updateStatus() {
        USMakeLog.d(TAG, "Alvelia Switch: make request at time "
                + (TOT - count));
        // No network ends the check at once as ready, leaving isOn unchanged and skipping the
        // listener.
        if (USHttpReq.isNetworkConnected(mContext) == false) {
            USMakeLog.e(TAG, "Alvelia Switch: network error");
            isReady = true;
        } else {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            new Thread(new Runnable() {
                public void run() {
                    try {
                        count--;
                        USMakeLog.e(TAG, "doRequest");

                        ret = USHttpReq.doRequest(USUrlEnvSet.URL_CHECK_SWITCH, msgParams);
                        USMakeLog.d(TAG, "check_status.php get result: " + ret);
                        JSONObject json = new JSONObject(ret);
                        String status = json.getString("status").trim();
                        USMakeLog.e(TAG,"Status "+status);
                        // For example, "1" or " 1 " (after trim) turns the switch on; "0", "true"
                        // or any other value turns it off.
                        isOn =  status.equals("1") ? true : false ;
                        QDAlveliaSdk.QQIconSwitch = isOn;
                        isReady = true;

                        // The listener is notified only on this success path; failures never call
                        // it.
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        USMakeLog.e(TAG, e.toString());
                        if (count > 0) {
                            USMakeLog.d(TAG, "Alvelia Switch: previous request fail, retry at time "
                                    + (TOT - count));
                            handler.postDelayed(runnable, interval);
                        }else{
                            // After the last failed attempt the check is marked ready with isOn
                            // unchanged, so getStatus then reports IS_OFF unless setStatus turned
                            // the switch on.
                            isReady = true;
                        }
                    }
                }
            }).start();
        }
    }


}

/*
 * Queries the server for the current user's SVIP privilege state and stores it in
 * QDAlveliaSdk.SVIPSwitch, which getSVIPIcon returns. startChecking gathers user, role and server
 * fields into signed parameters and schedules updateCheckSvipStatus through a Handler. That method
 * resets the stored flags and then runs the request on a worker thread. A non-zero status fills
 * the map and notifies both the passed callback and the listener; any other outcome leaves the
 * reset values in place.
 */
package com.alvelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;

import com.alvelia.sdk.utils.USChecksSvipCallback;
import com.alvelia.sdk.utils.USHttpReq;
import com.alvelia.sdk.utils.USListener;
import com.alvelia.sdk.utils.USMakeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class USCheckSvip {
    private static String TAG = USCheckSvip.class.getSimpleName();
    private static Context mContext;
    private static USListener desFunc = null;
    private static boolean isOn = false, isReady = false;

    /**
     * Allows at most two requests per startChecking call: the first drops it to 1 and may retry,
     * the second drops it to 0 and stops.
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
     * @param resFunc
     */
    static void setCallFunc(USListener resFunc) {
        USMakeLog.d(TAG, "CheckSvip Switch: set abstract function");
        desFunc = resFunc;
    }

    /**
     * 开始网络请求
     * @param context
     */
    public static void startChecking(Context context, final USChecksSvipCallback usChecksSvipCallback) {
        USMakeLog.d(TAG, "CheckSvip Switch: start asking");

        mContext = context;
        count = 2;
        if (desFunc == null) {
            desFunc = new USListener() {
                @Override
                public void qdServiceCallFunc() {
                    USMakeLog.d(TAG, "setCallFunc never called, are you sure you won't need it?");
                }
            };
        }

        msgParams = new HashMap<String, String>();
        String _gameid = USUserInfo.getInstance().output(
                msgParams, "gameid", "gameid");
        String _platformid = USUserInfo.getInstance().output(msgParams,
                "pid", "platform");
        String _serverid = USUserInfo.getInstance().output(msgParams,
                "serverid", "server_id");
        String _uid = USUserInfo.getInstance().output(msgParams,
                "uid", "user_number");
        String _roleid=USUserInfo.getInstance().output(msgParams, "roleid", "role_id");
        USUserInfo.getInstance().output(msgParams, "username", "u_name");
        USUserInfo.getInstance().output(msgParams, "ditchid", "ditch_id");
        USUserInfo.getInstance().output(msgParams, "charge", "c_money");
        String _key = USUserInfo.getInstance().output("key");
        // The sign order is game, platform, server, role, user number, then key; role comes before
        // user even though the two are read in the opposite order. username, ditch and charge are
        // sent but are not part of the sign.
        String _sign = USHttpReq.md5(_gameid + _platformid + _serverid +
                _roleid + _uid + _key);
        msgParams.put("sign", _sign);
        // Bound to the calling thread's Looper; the listener runs there, while svipResult runs on
        // the worker thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                desFunc.qdServiceCallFunc();
            }
        };
        runnable = new Runnable() {
            public void run() {
                try {
                    updateCheckSvipStatus(usChecksSvipCallback);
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
    static void updateCheckSvipStatus(final USChecksSvipCallback usChecksSvipCallback) {
        USMakeLog.d(TAG, "svip Switch: make request at time "  + (TOT - count));
        // With no network the map is not reset, so it keeps whatever the previous check left.
        if (USHttpReq.isNetworkConnected(mContext) == false) {
            USMakeLog.e(TAG, "svip Switch: network error");
        } else {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            //请求失败隐藏回调
            QDAlveliaSdk.SVIPSwitch.put("statu", "0");
            QDAlveliaSdk.SVIPSwitch.put("is_auth", "0");
            new Thread(new Runnable() {
                public void run() {
                    try {
                        count--;
                        ret = USHttpReq.doRequest(USUrlEnvSet.URL_CHECK_SVIP, msgParams);
                        USMakeLog.d(TAG, "svip.php get result: " + ret);
                        JSONObject json = new JSONObject(ret);
                        // getInt throws when "statu" is missing or not numeric, which sends the
                        // reply to the retry path.
                        int status = json.getInt("statu");
                        // A status of 0 is treated as a final answer: it is logged, with no retry
                        // and no callbacks.
                        if (status == 0) {
                            Log.e("doRequestSvipresult", "doRequestSvipresult" + ret);
                        } else {
                            QDAlveliaSdk.SVIPSwitch.put("statu", "1");
                            // Stored as a string; for example, an is_auth of 1 becomes "1".
                            QDAlveliaSdk.SVIPSwitch.put("is_auth", json.getInt("is_auth") + "");
                            // Called on the worker thread, before the Handler message is sent.
                            usChecksSvipCallback.svipResult();

                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }

                    } catch (Exception e) {
                        USMakeLog.e(TAG, e.toString());
                        if (count > 0) {
                            USMakeLog.d(TAG, "svip Switch: previous request fail, retry at time "
                                    + (TOT - count));
                            // Each retry re-runs updateCheckSvipStatus, which resets the map again
                            // before the new request.
                            handler.postDelayed(runnable, interval);
                        }
                    }
                }
            }).start();
        }
    }


}

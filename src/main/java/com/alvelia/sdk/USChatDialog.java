/*
 * Looks up a customer-service contact number and opens a chat with it, either directly or after a
 * small confirmation screen. getServiceNumber builds signed request parameters and schedules
 * updateStatus, which fetches the number and chat mode on a worker thread and retries once on
 * failure. The results sit in static fields that start, startQQDialog and the activity all read.
 * Because mContext, handler, runnable and the counters are static, each getServiceNumber call
 * replaces the ones set by earlier calls.
 */
package com.alvelia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvelia.sdk.utils.USHttpReq;
import com.alvelia.sdk.utils.USMakeLog;
import com.alvelia.sdk.utils.USResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择是进行QQ对话还是提交问题
 */
public class USChatDialog extends Activity implements OnClickListener {
    private static String TAG = USChatDialog.class.getSimpleName();
    private Button btnConfirm, btnCancel;
    private TextView textNumber;

    private static Context mContext;
    /**
     * Default that is used until a request succeeds; updateStatus overwrites it in place.
     */
    private static String serviceNumber = "123456789";
    /**
     * Chooses which kind of address startQQDialog opens; it is set to false when the response's
     * "type" is "0", and to true otherwise.
     */
    private static boolean isMKQQ = true;
    private static String ret = null;

    /**
     * Attempt counter used with TOT. Starting at 2, the first request logs time 1 and drops count
     * to 1; a failure retries, logging time 2 and dropping it to 0; a second failure stops. So
     * there are at most two attempts per getServiceNumber call.
     */
    private static int count = 2;
    private static final int TOT = 3;
    private static int interval = 1000;
    private static Handler handler = null;
    private static Runnable runnable = null;

    private static final String AC = "get_qq";
    private static Map<String, String> msgParams = null;

    /**
     * 开始对话页面
     *
     * @param context
     * @param tag     是否先显示提示页面
     */
    static void start(Context context, boolean tag) {
        // Stored for startQQDialog, which uses this static context instead of taking one as a
        // parameter.
        mContext = context;
        if (tag == true) {

            // The refresh runs on a worker thread, so the screen launched next may still show the
            // previous number; onCreate reads serviceNumber only once.
            updateStatus();

            Intent qqchat = new Intent();
            // Needed because context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            qqchat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            qqchat.setClass(mContext, USChatDialog.class);
            mContext.startActivity(qqchat);
        } else
            startQQDialog(serviceNumber, isMKQQ);
    }

    /**
     * Four cases. App installed and ismkqq true opens a web address; installed and false opens an
     * app-scheme address; not installed and true opens a different web address; not installed and
     * false only shows a toast. The number is appended to each address unchanged.
     */
    static void startQQDialog(String qnumber, boolean ismkqq) {
        boolean flag = false;
        PackageManager pm = mContext.getPackageManager();
        // Scans every installed package for one exact package name; a null list counts as not
        // installed.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            if (ismkqq == true) {
                String qqurl = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin="
                        + qnumber;
                mContext.startActivity(new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(qqurl)));
            } else {
                String qqurl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qnumber;
                mContext.startActivity(new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(qqurl)));
            }
        } else if (ismkqq) {
            String qqurl = "http://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin="
                    + qnumber;
            mContext.startActivity(new Intent("android.intent.action.VIEW",
                    android.net.Uri.parse(qqurl)));
        } else
            Toast.makeText(mContext, "未安装手机QQ，无法打开会话", Toast.LENGTH_SHORT)
                    .show();
    }

    static void getServiceNumber(Context context) {
        USMakeLog.d(TAG, "Get Service Number: start asking");

        mContext = context;
        // Reset so that each call gets its full two attempts.
        count = 2;

        msgParams = new HashMap<String, String>();
        String _gameid = USUserInfo.getInstance().output(msgParams,
                "gameid", "gameid");
        String _platformid = USUserInfo.getInstance().output(msgParams,
                "pid", "platformid");
        String _ditchid = USUserInfo.getInstance().output(msgParams,
                "ditchid", "ditchid");
        String _key = USUserInfo.getInstance().output("key");
        USUserInfo.getInstance().output(msgParams,
                "sdkver", "SdkVersion");
        // The sign covers the game, platform and ditch values plus the key, joined in that order
        // without separators; changing the order changes the sign.
        String sign = USHttpReq.md5(_gameid + _platformid + _ditchid + _key);
        msgParams.put("sign", sign);
        // ac selects the action on this request; the switch check in USCheckStatus does not send
        // it.
        msgParams.put("ac", AC);

        USMakeLog.e(TAG, (msgParams.toString()));

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one; retries are posted back to that thread.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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
        // A zero delay still defers the first updateStatus to the Looper's next pass.
        handler.postDelayed(runnable, 1000 * 0);

    }

    /**
     * 更新状态
     */
    static void updateStatus() {
        USMakeLog.d(TAG, "Get Service Number: make request at time "
                + (TOT - count));
        // Without a network no request is made and no retry is scheduled; the stored number stays
        // as it was.
        if (USHttpReq.isNetworkConnected(mContext) == false) {
            USMakeLog.e(TAG, "Get Service Number: network error");
        } else {
            // The thread-policy change is applied only on API levels above GINGERBREAD, and it
            // affects only the thread that calls updateStatus.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Decremented before the request, so a failure sees the count left after
                        // this attempt.
                        count--;
                        ret = USHttpReq.doRequest(
                                USUrlEnvSet.URL_GET_SER_NUMBER, msgParams);
                        USMakeLog.d(TAG, "get result: " + ret);
                        JSONObject json = new JSONObject(ret);
                        // A missing field, a non-JSON reply or a request error all land in the
                        // catch below and trigger the retry logic.
                        serviceNumber = json.get("qq").toString().trim();
                        // Only the exact string "0", after trimming, selects the app-scheme mode;
                        // any other value keeps the web mode.
                        if (json.get("type").toString().trim().equals("0"))
                            isMKQQ = false;
                        else
                            isMKQQ = true;

                    } catch (Exception e) {
                        USMakeLog.e(TAG, e.toString());
                        if (count > 0) {
                            USMakeLog
                                    .d(TAG,
                                            "Get Service Number: previous request fail, retry at time "
                                                    + (TOT - count));
                            // The retry goes back through the Handler's thread after interval
                            // (1000 ms) and starts a fresh worker thread.
                            handler.postDelayed(runnable, interval);
                        }
                    }
                }
            }).start();
        }
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        USMakeLog.d(TAG, "start");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(USResUtil.getLayoutId(this, "alvelia_confirm_view"));
        btnConfirm = (Button) findViewById(USResUtil.getId(this,
                "alvelia_dialog_confirm"));
        btnConfirm.setOnClickListener(this);
        btnCancel = (Button) findViewById(USResUtil.getId(this,
                "alvelia_dialog_cancel"));
        btnCancel.setOnClickListener(this);
        textNumber = (TextView) findViewById(USResUtil.getId(this,
                "alvelia_chat_number"));
        // Read once at creation, so a number fetched while the screen is open does not appear on
        // it.
        textNumber.setText(serviceNumber);
        textNumber.setOnClickListener(this);
    };

    @Override
    public void onClick(View v) {

        // Tapping either the confirm button or the number itself opens the chat; the cancel button
        // only closes the screen.
        if (v.getId() == USResUtil.getId(this, "alvelia_dialog_confirm") || v.getId() == USResUtil.getId(this, "alvelia_chat_number")) {
            startQQDialog(serviceNumber, isMKQQ);
        }
        // Every click, including confirm, finishes the activity after it is handled.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        USMakeLog.d(TAG, "closed");
    }
}

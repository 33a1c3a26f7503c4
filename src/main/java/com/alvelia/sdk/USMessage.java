package com.alvelia.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alvelia.sdk.utils.USHttpReq;
import com.alvelia.sdk.utils.USListener;
import com.alvelia.sdk.utils.USMakeLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 定时向服务器查询玩家的未读消息数，数目变化时回调；有未读消息时在 showView 上显示小红点
 */
class USMessage {
    private static final String TAG = USMessage.class.getSimpleName();
    private static final String AC = "get_msg";
    private static final int INTERVAL = 5000;
    private static final int DOT_DP = 8;

    private static USListener desFunc = null;
    private static int msgNum = 0;
    private static Handler handler = null;
    private static Poller poller = null;
    private static View dotView = null;
    private static ShapeDrawable dot = null;

    static void setCallFunc(USListener resFunc) {
        desFunc = resFunc;
    }

    static int getMsgNum() {
        return msgNum;
    }

    /**
     * 开始定时查询当前玩家（setParams 设置的）的未读消息
     *
     * @param showView 显示小红点的 View，可为 null
     * @param y        小红点距 showView 上边的像素
     * @param x        小红点距 showView 左边的像素
     */
    static void startChecking(Context context, View showView, int y, int x) {
        onDestroy();
        USMakeLog.d(TAG, "Alvelia Message: start checking");

        Map<String, String> msgParams = USUrlEnvSet.userParams();
        msgParams.put("ac", AC);

        if (showView != null) {
            int size = (int) (DOT_DP * showView.getResources().getDisplayMetrics().density);
            dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.RED);
            dot.setBounds(x, y, x + size, y + size);
            dotView = showView;
        }
        handler = new Handler(Looper.getMainLooper());
        poller = new Poller(msgParams);
        handler.post(poller);
    }

    /**
     * 停止查询，清空未读数并去掉小红点
     */
    static void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(poller);
        handler = null;
        poller = null;
        msgNum = 0;
        showDot(false);
        dotView = null;
        dot = null;
    }

    private static void showDot(boolean show) {
        if (dotView == null)
            return;
        dotView.getOverlay().remove(dot);
        if (show)
            dotView.getOverlay().add(dot);
    }

    /**
     * 一次查询：后台线程请求，结果回到主线程处理，然后排下一次
     */
    private static class Poller implements Runnable {
        private final Map<String, String> params;

        Poller(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public void run() {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String ret = USHttpReq.doRequest(USUrlEnvSet.URL_GET_MSG_NUM, params);
                        final int num = new JSONObject(ret).getInt("num");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                update(num);
                            }
                        });
                    } catch (Exception e) {
                        USMakeLog.e(TAG, e.toString());
                    }
                }
            }).start();
            handler.postDelayed(this, INTERVAL);
        }

        private void update(int num) {
            if (poller != this || num == msgNum)
                return;
            msgNum = num;
            showDot(num > 0);
            if (desFunc != null)
                desFunc.qdServiceCallFunc();
        }
    }
}

package com.alvelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvelia.sdk.utils.USJSLinker;
import com.alvelia.sdk.utils.USResUtil;

/**
 * 显示客服H5页面（提问、SVIP、Chat讨论群），页面通过 USJSLinker 调用平台功能
 */
public class USWebview extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE_PATH = "filePath";
    private static final String EXTRA_UPLOAD_LOG = "uploadLog";
    private static final String EXTRA_CLEAR_CACHE = "clearCache";

    private WebView webView;
    private Dialog loadingDialog;

    /**
     * 打开页面
     *
     * @param url        页面地址
     * @param filePath   游戏日志文件
     * @param uploadLog  页面是否可以（通过 USJSLinker 的 getLogFiles）上传 filePath 的日志
     * @param clearCache 打开页面前是否清空 WebView 缓存
     */
    public static void start(Context context, String url, String filePath, boolean uploadLog, boolean clearCache) {
        Intent intent = new Intent(context, USWebview.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_UPLOAD_LOG, uploadLog);
        intent.putExtra(EXTRA_CLEAR_CACHE, clearCache);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(USResUtil.getLayoutId(this, "alvelia_webview"));
        Intent intent = getIntent();
        String filePath = intent.getBooleanExtra(EXTRA_UPLOAD_LOG, false) ? intent.getStringExtra(EXTRA_FILE_PATH) : "";

        webView = (WebView) findViewById(USResUtil.getId(this, "alvelia_webview_web"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new USJSLinker(this, filePath), "USJSLinker");
        if (intent.getBooleanExtra(EXTRA_CLEAR_CACHE, false))
            webView.clearCache(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                USLodeDialog.cancelDialog(loadingDialog);
            }
        });
        loadingDialog = USLodeDialog.showWaitingDialog(this);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        USLodeDialog.cancelDialog(loadingDialog);
        super.onDestroy();
    }
}

/*
 * Robolectric tests of the customer-service SDK, driven through GameTestBase's call and callback
 * helpers and its test server. They cover the switch check and its failure paths, unread reply
 * counts, the question, SVIP and chat pages, the page's JavaScript bridge and the SVIP charge
 * check. After each test the SDK is logged out, the server switch is on and the chat app package
 * is removed, so tests can run in any order. Background work is awaited with until, which advances
 * both simulated and real time.
 */
package com.alvelia.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvelia.sdk.utils.USJSLinker;
import com.alvelia.sdk.utils.USResUtil;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AlveliaSdkTest extends GameTestBase {
    /**
     * The SDK is a process-wide singleton, which is why reset has to undo each test's login and
     * state.
     */
    private final QDAlveliaSdk sdk = QDAlveliaSdk.getInstance();

    @After
    public void reset() {
        sdk.logout();
        server().setSwitch(true);
        shadowOf(app.getPackageManager()).deletePackage("com.tencent.mobileqq");
    }

    private void until(BooleanSupplier done) throws InterruptedException {
        // The same wait loop as the demo test: at most 200 rounds of 100 ms looper time plus 20 ms
        // real sleep; the final assertion fails the test when the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent started(Class<?> activity) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), i.getComponent().getClassName());
        return i;
    }

    private int logs(String tag, String start) {
        // Counts captured log lines for the tag whose message starts with the prefix; an empty
        // prefix counts every line.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    private Map<String, String> user(String uid, String charge) {
        Map<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("serverid", "s1");
        m.put("roleid", "r1");
        m.put("charge", charge);
        return m;
    }

    private void login() {
        call("21");
        call("22");
        assertEquals("1", awaitCallback(188));
    }

    @Test
    public void switchCheckAfterLoginReachesGameAndOffBlocksPages() throws Exception {
        login();
        assertEquals(QDAlveliaSdk.IS_ON, sdk.getStatus());
        server().setSwitch(false);
        call("22");
        // A second call 22 produces a second callback 188, now "0" because the server switch was
        // turned off.
        until(() -> callbacks(188).size() == 2);
        assertEquals("0", callbacks(188).get(1));
        call("61");
        assertEquals("功能未开放，请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unreadRepliesReachGameUntilLogout() throws Exception {
        login();
        call("25", "setPlayerInfo", "r1", "nick", "30", "0", "s1", "sn", "un", "5", "user", "0", "0", "2000", "0");
        String uid = sdk.getParams().get("uid");
        server().addReply(uid);
        // Polled replies arrive on callback 185 with the unread count, which must match getMsgNum.
        until(() -> !callbacks(185).isEmpty());
        String n = callbacks(185).get(0);
        assertNotEquals("0", n);
        assertEquals(Integer.parseInt(n), sdk.getMsgNum());
        // Call 26 zeroes the count; the next reply must then produce no further callback 185.
        call("26");
        assertEquals(0, sdk.getMsgNum());
        server().addReply(uid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        idle();
        assertEquals(1, callbacks(185).size());
    }

    @Test
    public void customerServiceAndSvipCallsOpenTheirPages() throws Exception {
        login();
        // After the action name, the second argument is the name and the twelfth is the total
        // charge, which the SVIP URL below carries as username=nick and charge=2000.
        call("25", "setPlayerInfo", "r1", "nick", "30", "0", "s1", "sn", "un", "5", "user", "0", "0", "2000", "0");
        call("61");
        Intent page = started(USWebview.class);
        assertTrue(page.getStringExtra("url").startsWith(USUrlEnvSet.URL_BASE + "question.php?"));
        // Call 61 passes no log path, yet the page receives the bztxLog folder in the files
        // directory.
        assertEquals(new File(app.getFilesDir(), "bztxLog").getPath(), page.getStringExtra("filePath"));
        call("62");
        String url = started(USWebview.class).getStringExtra("url");
        assertTrue(url, url.startsWith(USUrlEnvSet.URL_BASE + "svip_page.php?") && url.contains("charge=2000") && url.contains("username=nick"));
    }

    @Test
    public void serviceQQShownAndOpened() throws Exception {
        server().setServiceNumber("800055555", "0");
        int n = logs("USChatDialog", "get result");
        sdk.init(app, "p1", "100");
        // init fetches the service number in the background; a new "get result" log line marks
        // that it has finished.
        until(() -> logs("USChatDialog", "get result") > n);
        sdk.setOn(true);
        sdk.startChatView(app, false);
        // Without the chat app package installed, this call shows the toast.
        assertEquals("未安装手机QQ，无法打开会话", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        sdk.startChatView(app, true);
        // The dialog is built from the very intent startChatView started, so it sees the same
        // extras.
        USChatDialog d = Robolectric.buildActivity(USChatDialog.class, started(USChatDialog.class)).setup().get();
        assertEquals("800055555", ((TextView) d.findViewById(USResUtil.getId(d, "alvelia_chat_number"))).getText().toString());
        d.findViewById(USResUtil.getId(d, "alvelia_dialog_confirm")).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800055555", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(d.isFinishing());
        d = Robolectric.buildActivity(USChatDialog.class, new Intent()).setup().get();
        d.findViewById(USResUtil.getId(d, "alvelia_dialog_cancel")).performClick();
        assertTrue(d.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Shared setup: init, force the switch on, set a user and open the question page, then return
     * the built USWebview activity.
     */
    private USWebview questionPage(String logPath) {
        sdk.init(app, "p1", "100");
        sdk.setOn(true);
        sdk.setParams(user("u-page", "0"));
        sdk.startQuesPage(app, logPath);
        return Robolectric.buildActivity(USWebview.class, started(USWebview.class)).setup().get();
    }

    private WebView web(USWebview w) {
        return w.findViewById(USResUtil.getId(w, "alvelia_webview_web"));
    }

    @Test
    public void questionPageLoadsSignedUrlWithLoadingDialog() throws Exception {
        // With an empty log path; the loading dialog stays up until the WebViewClient reports that
        // the page has finished.
        USWebview w = questionPage("");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        String url = shadowOf(web(w)).getLastLoadedUrl();
        assertTrue(url.startsWith(USUrlEnvSet.URL_BASE + "question.php?"));
        // The body fetched from this URL contains uid=u-page, the uid set by questionPage.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("uid=u-page"));
        shadowOf(web(w)).getWebViewClient().onPageFinished(web(w), url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void pageJavaScriptInterface() throws Exception {
        File log = new File(app.getFilesDir(), "game.log"); // 日志文件夹：其中的文件按名字顺序上传
        log.mkdirs();
        // b.log is written before a.log, so the upload order checked below comes from sorting by
        // name, not from creation order.
        Files.write(new File(log, "b.log").toPath(), "second\n".getBytes());
        Files.write(new File(log, "a.log").toPath(), "first\n".getBytes());
        USWebview w = questionPage(log.getPath());
        USJSLinker js = (USJSLinker) shadowOf(web(w)).getJavascriptInterface("USJSLinker");
        assertEquals("SUCCESS", js.ObvifenJSLinker("toastMessage", "hi"));
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        js.ObvifenJSLinker("makeCall", "10086");
        Intent i = shadowOf(app).getNextStartedActivity();
        // makeCall opens the dialer with a tel: URI rather than placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:10086", i.getAction() + " " + i.getDataString());
        js.ObvifenJSLinker("startDialog", "123");
        assertEquals("未安装手机QQ，无法打开会话", ShadowToast.getTextOfLatestToast());
        js.ObvifenJSLinker("mkqqDialog", "123");
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("http://crm2.qq.com/"));
        js.ObvifenJSLinker("openBrowser", "http://example.com/a");
        assertEquals("http://example.com/a", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("FAIL", js.ObvifenJSLinker("nothing", "x"));
        assertEquals("SUCCESS", js.ObvifenJSLinker("getLogFiles"));
        byte[] up = server().getUploadedLog();
        // The uploaded bytes gunzip to a.log's content then b.log's, the name order USGZipUtil
        // uses when it compresses a folder.
        assertEquals("first\nsecond\n", new String(new GZIPInputStream(new ByteArrayInputStream(up)).readAllBytes()));
        for (File f : log.listFiles()) f.delete();
        log.delete();
        assertEquals("FAIL", js.ObvifenJSLinker("getLogFiles"));
    }

    @Test
    public void svipCheckByCharge() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        sdk.init(app, "p1", "100");
        sdk.setParams(user("u-svip", "1500"));
        // calls counts listener runs; a charge of 1500 makes the check succeed once, with statu
        // and is_auth both "1".
        USCheckSvip.startChecking(app, calls::incrementAndGet);
        until(() -> calls.get() == 1);
        assertEquals("1", sdk.getSVIPIcon().get("statu"));
        assertEquals("1", sdk.getSVIPIcon().get("is_auth"));
        // An empty prefix counts every doRequestSvipresult line, so the wait below ends on the
        // next result.
        int n = logs("doRequestSvipresult", "");
        sdk.setSingleParam("charge", "");
        USCheckSvip.startChecking(app, calls::incrementAndGet);
        until(() -> logs("doRequestSvipresult", "") > n);
        assertEquals("0", sdk.getSVIPIcon().get("statu"));
        // With an empty charge the result comes back with statu "0", and the listener is not
        // called again.
        assertEquals(1, calls.get());
    }

    /**
     * Writes a private static field of USCheckStatus by reflection, so the test sets the check's
     * state directly.
     */
    private static void set(String field, Object value) throws Exception {
        Field f = USCheckStatus.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void switchCheckWithoutNetworkOrWithBadSign() throws Exception {
        // as in a new process: not ready, off, retries left
        set("isReady", false);
        set("isOn", false);
        set("count", 2);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // The active network is removed before initCore and restored afterwards, so only this
        // check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.initCore(app, "p1", "100");
        idle();
        shadowOf(cm).setActiveNetworkInfo(net);
        assertEquals(QDAlveliaSdk.IS_OFF, sdk.getStatus()); // the check is over, as when its retries fail
        sdk.startChatView(app);
        assertEquals("功能未开放，请稍后再试~", ShadowToast.getTextOfLatestToast());
        set("isReady", false);

        int retries = logs("USCheckStatus", "Alvelia Switch: previous request fail");
        android.os.Bundle m = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Makes the next initCore read "wrong" as the AlveliaK meta-data value.
        m.putString("AlveliaK", "wrong");
        try {
            sdk.initCore(app, "p1", "100");
        } finally {
            m.putString("AlveliaK", "YOUR_ALVELIA_KEY");
        }
        until(() -> sdk.getStatus() != QDAlveliaSdk.NOT_READY);
        assertEquals(QDAlveliaSdk.IS_OFF, sdk.getStatus());
        // Exactly one new "previous request fail" line is logged for this check.
        assertEquals(retries + 1, logs("USCheckStatus", "Alvelia Switch: previous request fail"));
        // The status change never reaches the game: callback 188 stays empty.
        assertTrue(callbacks(188).isEmpty());
    }
}


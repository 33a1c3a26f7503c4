/*
 * Checks the plug-in's behaviour as its host sees it, against the local server from
 * GameTestBase.server, loading the plug-in by reflection and running onCreate before every test.
 * Host callbacks are recorded in got as "action {sorted bundle}" strings, and activities the
 * plug-in starts are read through Robolectric's shadow of the activity. Asynchronous work is
 * awaited by counting log lines with known prefixes and by polling got while the main looper runs.
 * Tests that change server state restore it in finally, because the static server is shared by
 * every test in the JVM.
 */
package com.obvifen.plugin.Alvelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.sourcecodes.QdConfigIni;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import supportserver.SupportServer;

/** QdPlugin called as its host (the channel SDK) calls it, against the customer-service server replacement. */
@RunWith(RobolectricTestRunner.class)
public class QdPluginTest {
    private final SupportServer server = GameTestBase.server();
    /**
     * Written by the callback and read by await's polling; a copy-on-write list lets those reads
     * iterate while it grows.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    /**
     * A fresh user id per test keeps replies queued on the shared server by earlier tests from
     * counting in this one.
     */
    private final String uid = "u" + System.nanoTime();
    private Activity activity;
    private IPlugin plugin;

    @Before
    public void create() throws Exception {
        QdConfigIni.initParams();
        plugin = (IPlugin) Class.forName("com.obvifen.plugin." + QdConfigIni.getParams().get("qdCommonSdkPlugins")
                .get("plugin1") + ".QdPlugin").getDeclaredConstructor().newInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        onCreate();
    }

    /** onCreate, then waits for the switch check and the service QQ number */
    private void onCreate() {
        // Log counts are taken before onCreate, so the wait needs new lines of both kinds, and
        // lines from an earlier onCreate in the same test do not satisfy it.
        long ready = logs("Alvelia is ready"), qq = logs("get result");
        // Each bundle is copied into a TreeMap so its keys print sorted, which keeps the recorded
        // strings stable to compare.
        plugin.onCreate(activity, new BinderLayer((a, i, s, b) -> got.add(a + " "
                + new TreeMap<>(b.keySet().stream().collect(Collectors.toMap(k -> k, b::get))))),
                QdConfigIni.getParams().get("plugin1"));
        await(() -> logs("Alvelia is ready") > ready && logs("get result") > qq);
    }

    @Test
    public void preLoginReportsTheServerSwitchAs1200() {
        plugin.preLogin();
        server.setSwitch(false);
        try {
            // onCreate is repeated so the second preLogin reports the switch as read after it was
            // turned off.
            onCreate();
            plugin.preLogin();
        } finally {
            // Restored in finally because later tests share this server.
            server.setSwitch(true);
        }
        assertEquals(List.of("1200 {alvelia_switch=true}", "1200 {alvelia_switch=false}"), got);
    }

    @Test
    public void enterServerPollsTheRolesUnreadReplies() {
        // Entering a server starts polling for the role's unread replies, reported as 1200 with
        // customer_state and the count.
        plugin.onEnterServer(role());
        server.addReply(uid);
        String unread = "1200 {alvelia_callback=customer_state, alvelia_num=%d, alvelia_switch=true}";
        await(() -> got.contains(String.format(unread, 1)));
        server.addReply(uid);
        // Moves the main looper's clock five seconds on so a later poll comes due and sees two
        // replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> got.contains(String.format(unread, 2)));
    }

    @Test
    public void svipCheckGoesByThePaidTotal() {
        String total = QCentroSDK.getInstance().getHistoricalTreasure();
        // The SVIP threshold is set 100 above the paid total the SDK reports, so the first check
        // must give no 5004.
        server.setSvipCharge(Double.parseDouble(total) + 100);
        try {
            long checked = logs("svip.php get result");
            plugin.onEnterServer(role());
            await(() -> logs("svip.php get result") > checked);
            assertFalse(got.stream().anyMatch(s -> s.startsWith("5004")));
            // A payment of 100 through the SDK's function 7, with paid set, must lift the total to
            // the threshold, so the next onEnterServer reports 5004 with is_auth=1.
            QCentroSDK.setPaid(true);
            CommonSdkFactory.getSdk(activity, (a, i, s, b) -> {}).doCallFunc(7, null, Map.of("price", "100"), null);
            plugin.onEnterServer(role());
            await(() -> got.contains("5004 {is_auth=1, statu=1}"));
        } finally {
            // Reset to 1000 whatever the outcome, for later tests sharing the server.
            server.setSvipCharge(1000);
            QCentroSDK.setPaid(false);
        }
    }

    @Test
    public void createRoleAndLevelUpSetTheLevelThePagesShow() {
        // The level from onCreateRole, and later onLevelUp, is what the SVIP page URL carries as
        // its level parameter.
        plugin.onCreateRole(Map.of("roleLevel", "1"));
        assertEquals("1", page(open("showSVIPPage")).getQueryParameter("level"));
        plugin.onLevelUp(Map.of("roleLevel", "2"));
        assertEquals("2", page(open("showSVIPPage")).getQueryParameter("level"));
    }

    @Test
    public void pageActionsOpenTheirPages() {
        plugin.onEnterServer(role());
        // The question page takes uid from the entered role but username, level, vip and charge
        // from the action's parameters (role level 5, page level 9), and asks for the log file to
        // be uploaded.
        Intent ques = open("showQuesPage", "charge", "30", "vip", "2", "username", "Ann", "userlevel", "9");
        Uri url = page(ques);
        assertEquals("/question.php", url.getPath());
        assertEquals(List.of(uid, "Ann", "9", "2", "30"),
                Stream.of("uid", "username", "level", "vip", "charge").map(url::getQueryParameter).toList());
        assertTrue(ques.getBooleanExtra("uploadLog", false));
        assertEquals("alvelia.log", new File(ques.getStringExtra("filePath")).getName());
        assertEquals("/svip_page.php", page(open("showSVIPPage")).getPath());
        assertEquals("/chat.php", page(open("showChatPage")).getPath());
    }

    @Test
    public void alveliaSwitchTurnsTheServiceOffUnlessOpenFlagIs1() {
        // With openFlag 0 page actions start nothing and show a toast; openFlag 1 opens them
        // again.
        open("alveliaSwitch", "openFlag", "0");
        assertNull(open("showChatPage"));
        assertEquals("功能未开放，请稍后再试~", ShadowToast.getTextOfLatestToast());
        open("alveliaSwitch", "openFlag", "1");
        assertEquals("/chat.php", page(open("showChatPage")).getPath());
    }

    @Test
    public void chatViewAsksFirstUnlessViewFlagIs0() {
        // viewFlag 0 puts the configured chat link straight into the intent's data; 1 starts a
        // dialog activity first.
        assertEquals("http://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin=800012345",
                open("showChatView", "viewFlag", "0").getDataString());
        assertEquals("com.alvelia.sdk.USChatDialog", open("showChatView", "viewFlag", "1").getComponent().getClassName());
    }

    @Test
    public void logoutStopsThePollingAndForgetsThePlayer() {
        plugin.onEnterServer(role());
        plugin.logout();
        // After logout, pages carry an empty uid.
        assertEquals("", page(open("showChatPage")).getQueryParameter("uid"));
        server.addReply(uid);
        // Six seconds of looper time, a 300 ms real pause for background work and one more idle,
        // yet no customer_state arrives although a reply is waiting: polling stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        LockSupport.parkNanos(300_000_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(got.stream().anyMatch(s -> s.contains("customer_state")));
    }

    private Map<String, Object> role() {
        // Built from this test's uid, so replies the server queues for uid reach this role.
        return Map.of("sid", "7", "rid", "r" + uid, "platformUserId", uid, "roleLevel", "5", "roleName", "Ann", "vip", "1");
    }

    /** onAlvelia with that action, then the activity it started, or null */
    private Intent open(String action, String... kv) {
        Map<String, Object> params = new HashMap<>(Map.of("alveliaAction", action));
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        plugin.onAlvelia(params);
        // Runs the posted work, then takes the first started activity; null means the action
        // started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Uri page(Intent intent) {
        return Uri.parse(intent.getStringExtra("url"));
    }

    private static long logs(String start) {
        // Counts captured log lines by message prefix; callers compare counts before and after a
        // step instead of looking for one line.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** runs the main looper until done (background work reports back to it) */
    private static void await(BooleanSupplier done) {
        // At most 250 rounds of idle and a 20 ms park, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(done.getAsBoolean());
    }
}

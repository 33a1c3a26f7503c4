/*
 * Runs the plug-in once through its whole host lifecycle and prints what happens, with no
 * assertions, for reading by hand. The plug-in class is loaded by reflection from the name under
 * qdCommonSdkPlugins/plugin1 in QdConfigIni, and the plugin1 section is passed to it as its
 * configuration. Each step is followed by settle, so work the plug-in posted or ran in the
 * background can report back before the next step; alvelia also prints every activity its action
 * started.
 */
package com.obvifen.plugin.Alvelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.IPlugin;
import com.obvifen.sourcecodes.QdConfigIni;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import supportserver.SupportServer;

/**
 * mvn -q test -Dtest=QdPluginExample : the channel SDK's part as plug-in host, against the customer-service
 * server replacement on 127.0.0.1. Callbacks print "#callback:", the pages the plug-in opens "#started:".
 */
@RunWith(RobolectricTestRunner.class)
public class QdPluginExample {
    private Activity activity;
    private IPlugin plugin;

    @Test
    public void run() throws Exception {
        // Started before QdConfigIni and the plug-in, so alvelia.url already points at the local
        // server when the SDK reads it.
        SupportServer server = GameTestBase.server();
        QdConfigIni.initParams();
        Map<String, HashMap<String, String>> ini = QdConfigIni.getParams();
        plugin = (IPlugin) Class.forName("com.obvifen.plugin." + ini.get("qdCommonSdkPlugins").get("plugin1")
                + ".QdPlugin").getDeclaredConstructor().newInstance();
        System.out.println("#plugin:" + plugin.getDescription());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Prints each host callback with its action and bundle; the int and string arguments are
        // not printed.
        ICommonCallback print = (action, i, s, bundle) -> System.out.println("#callback:" + action + ":" + bundle);

        plugin.onCreate(activity, new BinderLayer(print), ini.get("plugin1"));
        settle();
        plugin.preLogin();
        settle();
        server.setSvipCharge(0); // on this server every player is SVIP
        plugin.onEnterServer(Map.of("sid", "1", "rid", "r1", "platformUserId", "u1", "roleLevel", "10",
                "roleName", "Hero", "vip", "2"));
        server.addReply("u1"); // an unread reply for the player
        settle();
        plugin.onCreateRole(Map.of("roleLevel", "1"));
        plugin.onLevelUp(Map.of("roleLevel", "11"));
        alvelia("alveliaSwitch", "openFlag", "1");
        alvelia("showQuesPage", "charge", "1000", "vip", "2", "username", "Hero", "userlevel", "11");
        alvelia("showSVIPPage", "charge", "1000", "vip", "2", "username", "Hero");
        alvelia("showChatView", "viewFlag", "1");
        alvelia("showChatPage");
        plugin.logout();
        plugin.onDestroy();
        System.out.println("#done");
    }

    /**
     * Builds onAlvelia's parameters from alveliaAction plus the key/value pairs in order; an odd
     * number of kv strings throws ArrayIndexOutOfBoundsException.
     */
    private void alvelia(String action, String... kv) throws InterruptedException {
        Map<String, Object> params = new HashMap<>(Map.of("alveliaAction", action));
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        System.out.println("#onAlvelia:" + params);
        plugin.onAlvelia(params);
        settle();
        // Drains getNextStartedActivity until null, so every intent the action started is printed
        // once, with percent-escapes decoded.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("#started:" + Uri.decode(i.toUri(0)));
    }

    /** lets the main looper run, and background work report back to it */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idle and a 50 ms sleep give background threads about one second in all
        // to post results back to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

/*
 * Robolectric tests of the channel platform layer, driven through GameTestBase's numbered calls
 * and the callback codes the game receives. They cover init failure and retry, login and the
 * account queries of call 1002, logout, payment, player and role events sent on to the channel
 * SDK, server-list and anti-addiction answers, and the back-press exit dialog. Config values come
 * from QdConfigIni.paramsMap, and CommonSdkFactory.getLastParams shows what was last sent to the
 * channel under each numbered key.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alvelia.sdk.QDAlveliaSdk;
import com.obvifen.commonsdk.CommonSdkFactory;
import com.obvifen.commonsdk.QCentroSDK;
import com.obvifen.sourcecodes.QdConfigIni;

import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChannelSdkTest extends GameTestBase {

    private static String cfg(String group, String key) {
        // Throws NullPointerException if the group is missing; a missing key gives null.
        return QdConfigIni.paramsMap.get(group).get(key);
    }

    private String last(int code) {
        List<String> vals = callbacks(code);
        // Null when the code has not fired, so tests can assert on the latest value after repeated
        // calls.
        return vals.isEmpty() ? null : vals.get(vals.size() - 1);
    }

    private String login() {
        server().setSwitch(true);
        call("21");
        call("22");
        assertEquals("1", awaitCallback(188)); // customer service started and asked its switch
        return call("1002", "uid");
    }

    @Test
    public void failedInitIsReportedRefusesLoginAndIsTriedAgainOnTheNextInit() {
        call("21");
        assertEquals(1, callbacks(141).size());
        Map<String, String> plat = QdConfigIni.paramsMap.get("qdCommonSdkPlatInfo");
        String code = plat.get("productCode");
        // Blanking productCode makes the next init fail; the original is restored in finally so
        // other tests keep a working config.
        plat.put("productCode", "");
        try {
            Robolectric.buildActivity(AppActivity.class).setup(); // the game starts with no app id
            assertEquals(List.of(""), callbacks(142));
            call("22");
            assertEquals(List.of(""), callbacks(144));
            call("10"); // back press: no channel exit dialog, the game may quit
            assertEquals(List.of(""), callbacks(156));
        } finally {
            plat.put("productCode", code);
        }
        int inits = callbacks(141).size();
        call("21");
        assertEquals(inits + 1, callbacks(141).size()); // reported once, when the retried init succeeds
        call("22");
        // The retried init lets login through: callback 143 now starts with the game id and the
        // uid.
        assertTrue(last(143).startsWith("game_id=" + code + "&uid="));
        // The failure callback 142 was not sent again.
        assertEquals(1, callbacks(142).size());
    }

    @Test
    public void loginGivesTheGameItsAccountAndStartsCustomerService() {
        String uid = login();
        assertFalse(uid.isEmpty());
        String code = cfg("qdCommonSdkPlatInfo", "productCode"), ditch = cfg("qdCommonSdkDitchInfo", "ditchId");
        // Callback 143 is a query string whose leading fields are game_id, uid, comsdk_token and
        // comsdk_time in that order, each equal to the matching call 1002 answer.
        assertTrue(last(143), last(143).startsWith("game_id=" + code + "&uid=" + uid
                + "&comsdk_token=" + call("1002", "comsdk_token") + "&comsdk_time=" + call("1002", "comsdk_time")));
        assertTrue(last(143).contains("&gcid=" + ditch + "&"));
        assertEquals(code, call("1002", "game_id"));
        assertEquals(code, call("1002", "commonGameID"));
        assertEquals(ditch, call("1002", "gcid"));
        assertEquals(cfg("qdCommonSdkInfo", "version"), call("1002", "comsdk_version"));
        assertTrue(call("1002", "comsdk_name").endsWith(uid));
        assertFalse(call("1002", "plat_user_name").isEmpty());
        assertFalse(call("1002", "comsdk_token").isEmpty());
        // Call 1002 with no key answers an empty string.
        assertEquals("", call("1002"));
        Map<String, String> cs = QDAlveliaSdk.getInstance().getParams();
        // Login also passes the product code and the channel id to the customer-service SDK as pid
        // and ditchid.
        assertEquals(code, cs.get("pid"));
        assertEquals(ditch, cs.get("ditchid"));

        call("23"); // user centre: the channel's login page again, same account
        assertEquals(2, callbacks(143).size());
        assertTrue(last(143).contains("&uid=" + uid + "&"));
    }

    @Test
    public void platformAnswersWhatTheChannelOffers() {
        // Fixed answers for calls 27 to 31, given here without any login.
        assertEquals("false", call("27"));
        assertEquals("true", call("28"));
        assertEquals("", call("29"));
        assertEquals("已登录", call("30"));
        assertEquals("qx", call("31"));
    }

    @Test
    public void logoutEndsTheAccountAndResetsTheCustomerServiceUser() {
        String uid = login();
        call("25", "setPlayerInfo", "r1", "Hero", "12", "300", "s1", "S1", "u", "3", "user", "1700000000", "1700000100", "500", "200");
        assertEquals(uid, QDAlveliaSdk.getInstance().getParams().get("uid"));
        call("26");
        // Logout reports on callback 149 with an empty value.
        assertEquals(List.of(""), callbacks(149));
        Map<String, String> cs = QDAlveliaSdk.getInstance().getParams();
        assertFalse(cs.containsKey("uid") || cs.containsKey("roleid"));
        // The user fields are gone, while the product code stays as pid.
        assertEquals(cfg("qdCommonSdkPlatInfo", "productCode"), cs.get("pid"));
        call("26"); // no one logged in
        // With no one logged in, call 26 reports on callback 150 instead.
        assertEquals(List.of(""), callbacks(150));
    }

    @Test
    public void payHandsTheOrderToTheChannelAndTellsTheGameTheResult() {
        String uid = login();
        // Call 24 takes positional fields: price, moneyName, amount, order id, description and
        // exchange come from the 7th, 8th, 9th, 10th, 16th and 17th arguments, as the asserts
        // below map them.
        call("24", "s1", "r1", "-", "Hero", "-", "-", "6", "gems", "60", "order-1", "-", "-", "-", "-", "-", "60 gems", "10");
        // Key 7 holds the parameters of the last payment handed to the channel SDK.
        Map<String, Object> order = CommonSdkFactory.getLastParams(7);
        assertEquals("6", order.get("price"));
        assertEquals("60", order.get("amount"));
        assertEquals("gems", order.get("moneyName"));
        assertEquals("r1", order.get("rid"));
        assertEquals("s1", order.get("sid"));
        assertEquals("Hero", order.get("roleName"));
        assertEquals(uid, order.get("platformUserId"));
        assertEquals("order-1", order.get("extra"));
        assertEquals("60 gems", order.get("description"));
        assertEquals("10", order.get("exchange"));
        // The channel result goes back on callback 189 as a status, the #@$ separator and a
        // message; an unpaid order gives status 0.
        assertTrue(last(189), last(189).startsWith("0#@$not paid"));
        QCentroSDK.setPaid(true);
        try {
            call("24", "s1", "r1", "-", "Hero", "-", "-", "6", "gems", "60", "order-2", "-", "-", "-", "-", "-", "60 gems", "10");
        } finally {
            // Reset in finally so the paid flag never leaks into other tests.
            QCentroSDK.setPaid(false);
        }
        // A paid order gives status 1 with the channel's message.
        assertEquals("1#@$paid 6 for 60gems", last(189));
    }

    @Test
    public void playerInfoReachesCustomerServiceAndEntersTheServer() {
        String uid = login();
        server().addReply(uid);
        // After the action name come roleid, name and level, then serverid fifth, server name
        // sixth, vip eighth and charge twelfth.
        call("25", "setPlayerInfo", "r1", "Hero", "12", "300", "s1", "S1", "u", "3", "user", "1700000000", "1700000100", "500", "200", "9000");
        Map<String, String> cs = QDAlveliaSdk.getInstance().getParams();
        assertEquals(uid, cs.get("uid"));
        assertEquals("s1", cs.get("serverid"));
        assertEquals("r1", cs.get("roleid"));
        assertEquals("Hero", cs.get("username"));
        assertEquals("12", cs.get("level"));
        assertEquals("3", cs.get("vip"));
        assertEquals("500", cs.get("charge"));
        assertEquals("1", awaitCallback(185)); // entered: unread replies polled for this player
        // a total charge of "0" keeps the last known total
        call("25", "setPlayerInfo", "r1", "Hero", "13", "300", "s1", "S1", "u", "3", "user", "1700000000", "1700000200", "0", "0");
        assertEquals("13", QDAlveliaSdk.getInstance().getParams().get("level"));
        assertEquals("500", QDAlveliaSdk.getInstance().getParams().get("charge"));
    }

    @Test
    public void roleEventsReachTheChannelSdk() {
        String uid = login();
        call("25", "setPlayerInfo", "r1", "Hero", "12", "300", "s1", "S1", "u", "3", "user", "1700000000", "1700000100", "0", "0");
        // enterGameServer supplies sid, rid and roleName, while the server name and level still
        // come from the setPlayerInfo call above.
        call("25", "enterGameServer", "s2", "r2", "Hero2", "1700000000", "1700000100");
        Map<String, Object> enter = CommonSdkFactory.getLastParams(2101);
        assertEquals("s2", enter.get("sid"));
        assertEquals("S1", enter.get("serverName"));
        assertEquals("r2", enter.get("rid"));
        assertEquals("Hero2", enter.get("roleName"));
        assertEquals("12", enter.get("roleLevel"));
        assertEquals(uid, enter.get("platformUserId"));
        call("25", "createRole", "Hero3", "1700000500", "1700000500");
        assertEquals("Hero3", CommonSdkFactory.getLastParams(2001).get("roleName"));
        assertEquals("1700000500", CommonSdkFactory.getLastParams(2001).get("roleCTime"));
        call("25", "levelChange", "Hero3", "13", "310", "1700000500", "1700000600");
        assertEquals("13", CommonSdkFactory.getLastParams(2002).get("roleLevel"));
        call("25", "xuanfu");
        // These two actions only have to reach the channel SDK; their parameters are not checked.
        assertNotNull(CommonSdkFactory.getLastParams(3002));
        call("25", "qqvplus");
        assertNotNull(CommonSdkFactory.getLastParams(170));
    }

    @Test
    public void serverListAndAntiAddictionFollowTheChannelAccount() {
        // The same calls run before and after login, so any change in callbacks 186 and 187 comes
        // only from the channel account.
        call("77");
        call("81");
        assertEquals("0", last(186));
        assertEquals("-1#@$0", last(187));
        login();
        call("77");
        call("81");
        assertEquals("1", last(186));
        assertEquals("0#@$0", last(187));
        // Call 82 only has to reach the channel SDK under key 4003.
        call("82");
        assertNotNull(CommonSdkFactory.getLastParams(4003));
    }

    @Test
    public void backPressShowsTheChannelExitDialog() {
        call("10");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(List.of(""), callbacks(157));
        call("10");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(""), callbacks(155));
        // Confirming exit reports 155 only; 156, the answer when there is no exit dialog, stays
        // empty.
        assertTrue(callbacks(156).isEmpty());
    }
}

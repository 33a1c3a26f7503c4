/*
 * Drives the push, share and authorisation bridges through GameTestBase.call, which joins the
 * parts into one jsCall string and then idles the main looper. Results are read from three places:
 * the call's return value, the callback lines that callbacks parses from captured stdout, and the
 * latest Robolectric toast or XGPushManager's stored state. Share and authorisation outcomes
 * depend on which client packages install has registered, so each test installs them just before
 * the steps that need them.
 */
package com.fenrelia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushShareTest extends GameTestBase {

    private void share(String platform, String type) {
        // Defaults the text to a non-empty value, so only the three-argument form can test a text
        // share with no text.
        share(platform, type, "text");
    }

    private void share(String platform, String type, String text) {
        // Every share sends the same page, image, music, video and file values, so results differ
        // only by platform number, share type and text.
        call("1042", platform, type, "title", text, "http://game/x", "/sdcard/a.png", "img", "music.mp3",
                "http://game/m", "/sdcard/v.mp4", "http://game/v", "/sdcard/f.txt", "http://game/f", "http://game/app");
    }

    /** installs a platform's client app on the device */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Robolectric's package manager knows only packages registered through its shadow, so the
        // bridge's installed-client checks see this package from here on.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void pushRegistersWithAndWithoutAccountAndUnregisters() {
        // Registering with an account answers the game on callback 201 with that account.
        call("41", "player1");
        assertEquals(List.of("player1"), callbacks(201));
        // Code 43 returns the current token as the call's value: non-empty while registered, empty
        // after code 42 unregisters.
        String token = call("43");
        assertFalse(token.isEmpty());
        call("42");
        assertEquals("", call("43"));
        call("41"); // without account: registers, no answer to the game
        assertFalse(call("43").isEmpty());
        assertEquals(1, callbacks(201).size());

        // With no active network the same register call ends on callback 202 instead, still
        // carrying the account.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        call("41", "player1");
        assertEquals(List.of("player1"), callbacks(202));
    }

    @Test
    public void pushNotificationsTagsAndIdsReachTheService() {
        Context ctx = app.getApplicationContext();
        // Code 44 takes title, content, date, hour and minute, and the service stores them as a
        // local message of type 1, as the joined fields below show.
        call("44", "Energy", "Full again", "20250101", "08", "30");
        call("44", "Energy", "Full again", "20250101", "08"); // no minute: ignored
        // Read back from XGPushManager, so a count of one proves the call without a minute stored
        // nothing.
        List<XGLocalMessage> local = XGPushManager.getLocalNotifications(ctx);
        assertEquals(1, local.size());
        XGLocalMessage m = local.get(0);
        assertEquals("Energy|Full again|20250101|08|30|1",
                String.join("|", m.getTitle(), m.getContent(), m.getDate(), m.getHour(), m.getMin(), "" + m.getType()));
        // Code 45 clears every local notification.
        call("45");
        assertTrue(XGPushManager.getLocalNotifications(ctx).isEmpty());

        // Code 46 adds a tag and 47 removes one; after two adds, one removal and two calls with no
        // tag, only s1 is left, so a 47 with no tag removes nothing.
        call("46", "vip");
        call("46", "s1");
        call("46"); // no tag: ignored
        call("47", "vip");
        call("47");
        assertEquals(Set.of("s1"), XGPushManager.getTags(ctx));

        // Codes 48 and 49 return the configured access id and key unchanged.
        assertEquals("YOUR_XG_ACCESS_ID", call("48"));
        assertEquals("YOUR_XG_ACCESS_KEY", call("49"));
    }

    @Test
    public void sharePlatformsAnswerPerPlatform() {
        // Code 1040 lists the platforms in the order that the numbers 1 to 7 follow.
        call("1040");
        assertEquals(List.of("Wechat,WechatMoments,WechatFavorite,QQ,QZone,SinaWeibo,SinaWeiboMessage"), callbacks(231));
        // Only QQ is installed, so 1041 (callback 232) answers true for QQ and QZone alone, while
        // 1043 (callback 234) is true for WeChat, QQ and Weibo whether or not their clients are
        // installed.
        install("com.tencent.mobileqq");
        for (int p = 1; p <= 7; p++) {
            call("1041", "" + p);
            call("1043", "" + p);
        }
        // 1 WeChat, 2 Moments, 3 Favorite, 4 QQ, 5 QZone, 6 Weibo, 7 Weibo message
        assertEquals(List.of("false", "false", "false", "true", "true", "false", "false"), callbacks(232));
        assertEquals(List.of("true", "false", "false", "true", "false", "true", "false"), callbacks(234));
    }

    @Test
    public void shareSendsSupportedTypesAndRefusesOthers() {
        // A failed share still answers on callback 233, with 0, besides the toast.
        share("1", "1"); // WeChat not installed
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        share("1", "1", ""); // a text share with no text
        share("1", "1"); // WeChat text
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        share("4", "1"); // QQ has no text share
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        share("1", "10"); // a file goes to a WeChat friend...
        share("2", "10"); // ...not to Moments
        share("5", "8"); // QZone video
        share("7", "4"); // Weibo message: link only
        share("7", "1");
        share("4", "6"); // QQ music: its network URL
        call("1042", "6", "1", "title", "text", "", "", "", "", "", "", "", "", "", ""); // Weibo text, no picture
        // One 233 per share, in call order, 1 on success and 0 on refusal: missing WeChat 0, empty
        // text 0, WeChat text 1, QQ text 0, file to a friend 1, file to Moments 0, QZone video 1,
        // Weibo message link 1, Weibo message text 0, QQ music 1, Weibo text without picture 1.
        assertEquals(List.of("0", "0", "1", "0", "1", "0", "1", "1", "0", "1", "1"), callbacks(233));
    }

    @Test
    public void authorizationIsKeptUntilRemoved() {
        call("1044"); // WeChat not installed
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        install("com.tencent.mm");
        // Code 1045 asks whether a platform is authorised and answers on callback 236; false here,
        // as nothing has been authorised yet.
        call("1045", "1");
        call("1047"); // not authorised: no user info
        assertTrue(callbacks(238).isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取个人信息失败"));
        // With WeChat installed, 1044 authorises it and answers on callback 235 with platform 1;
        // the earlier failed attempt left no 235.
        call("1044");
        assertEquals(List.of("1"), callbacks(235));
        call("1045", "1");
        call("1045", "4");
        // Once authorised, 1047 gives the user info on callback 238 with the platform number.
        call("1047");
        assertEquals(List.of("1"), callbacks(238));
        // Code 1046 removes the authorisation and answers on callback 237, so the last 1045 is
        // false again: 236 reads false, true (WeChat), false (QQ), false.
        call("1046");
        assertEquals(List.of("1"), callbacks(237));
        call("1045", "1");
        assertEquals(List.of("false", "true", "false", "false"), callbacks(236));
    }
}

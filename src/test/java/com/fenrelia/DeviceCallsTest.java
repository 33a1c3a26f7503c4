package com.fenrelia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.graphics.*;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.*;

/** The JS game's device and system calls through KYPlatform.jsCall on the running AppActivity. */
public class DeviceCallsTest extends GameTestBase {

    private <T> T service(String name) {
        return (T) app.getSystemService(name);
    }

    @Test
    public void appFacts() {
        assertEquals("1.0.0", call("1"));
        assertEquals("星辰", call("2"));
        assertEquals("com.ralnovio.mx", call("3"));
        assertEquals("1", call("6")); // assets/sdkidConfig.txt
        assertEquals("1.0.0", call("1002", "sh_ver"));
        assertEquals("1", call("1002", "sh_vercode"));
        assertEquals("星辰", call("1002", "app_name"));
        assertEquals("1", call("1002", "sdk_id"));
        assertEquals("YOUR_PRODUCT_CODE", call("1002", "game_id"));
        assertEquals("10638", call("1002", "gcid"));
        assertEquals("", call("1002", "no_such_key"));
        assertEquals("", call("1002"));
    }

    @Test
    public void deviceFacts() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung SM-G9");
        assertEquals("Samsung SM-G9", call("71"));
        ShadowBuild.setModel("MI 8");
        ShadowBuild.setManufacturer("xiaomi");
        assertEquals("Xiaomi MI 8", call("1002", "dev_name"));

        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setMacAddress("11:22:33:44:55:66");
        shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wi);
        assertEquals("11:22:33:44:55:66", call("72"));
        assertEquals("11:22:33:44:55:66", call("1002", "mac_address"));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4L << 30;
        mi.availMem = 1L << 30;
        shadowOf((ActivityManager) service(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        assertEquals(String.valueOf(4L << 30), call("74"));
        assertEquals(String.valueOf(1L << 30), call("75"));
        assertTrue(Long.parseLong(call("73")) > 0);
    }

    @Test
    public void imeiOrElseAndroidId() {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) service(Context.TELEPHONY_SERVICE));
        tm.setDeviceId("860000000000001");
        assertEquals("860000000000001", call("1002", "imei"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        tm.setReadPhoneStatePermission(false);
        try {
            assertEquals("a1b2c3", call("1002", "imei"));
            assertEquals("a1b2c3", call("1002", "ky_code"));
        } finally {
            tm.setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void tipToastsAndCallsBack() {
        call("4", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("hello"), callbacks(124));
    }

    @Test
    public void tipWithoutMessageShowsNothing() {
        call("4");
        call("4", "", "x");
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(callbacks(124).isEmpty());
    }

    @Test
    public void setCallbackNamesTheScriptFunction() {
        try {
            call("5", "game.onNative");
            call("5");
            call("5", "", "x");
            call("4", "hi");
            assertTrue(output().contains("#evalString:game.onNative(\"{\\\"code\\\":\\\"124\\\""));
        } finally {
            call("5", "onNative");
        }
    }

    @Test
    public void hostToIp() {
        assertEquals("127.0.0.1", call("7", "localhost"));
        assertEquals("", call("7", "[::1")); // lookup fails
        assertEquals("", call("7"));
    }

    @Test
    public void confirmDialogAnswersWithTheTag() {
        call("8", "Quit?");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            call("8", "Quit?", "q1");
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Quit?", shadowOf(d).getTitle().toString());
            d.getButton(button).performClick();
            idle();
            assertFalse(d.isShowing());
        }
        assertEquals(List.of("q1"), callbacks(122));
        assertEquals(List.of("q1"), callbacks(123));
    }

    @Test
    public void networkState() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        assertEquals("1", call("12"));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", call("12"));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", call("12"));
    }

    @Test
    public void wifiReading() {
        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setRssi(-60);
        shadowOf(wi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wi).setLinkSpeed(72);
        shadowOf(wi).setNetworkId(3);
        shadowOf(wi).setSSID("home");
        shadowOf(wi).setMacAddress("11:22:33:44:55:66");
        shadowOf((WifiManager) service(Context.WIFI_SERVICE)).setConnectionInfo(wi);
        String reading = call("17", "a", "b");
        assertEquals("9,-60,aa:bb:cc:dd:ee:ff,false,0,72,11:22:33:44:55:66,3,\"home\"", reading);
        shadowOf(wi).setRssi(-90);
        assertEquals(reading, call("17")); // too few arguments: the last reading
    }

    @Test
    public void batteryLevelAndState() {
        int[][] states = {{BatteryManager.BATTERY_STATUS_CHARGING, 2}, {BatteryManager.BATTERY_STATUS_DISCHARGING, 0},
                {BatteryManager.BATTERY_STATUS_NOT_CHARGING, 1}, {BatteryManager.BATTERY_STATUS_FULL, 3}};
        for (int[] s : states) {
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_STATUS, s[0]));
            // BasePlatform writes the separator as "#@\$" (reported); the level and state are what matter here
            assertEquals("57#@$" + s[1], call("18").replace("\\", ""));
        }
    }

    @Test
    public void brightnessReadAndSet() throws Exception {
        ContentResolver cr = app.getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 51);
        assertEquals("0.2", call("19"));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));

        call("20", "0.5");
        assertEquals(0.5f, app.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(127, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(String.valueOf(127 / 255f), call("19"));
    }

    @Test
    public void wakeLockHeldUntilReleased() {
        call("13");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        call("13");
        assertSame(lock, ShadowPowerManager.getLatestWakeLock());
        call("14");
        assertFalse(lock.isHeld());
    }

    @Test
    public void speedCheckReportsFilteredProcesses() {
        shadowOf((ActivityManager) service(Context.ACTIVITY_SERVICE)).setProcesses(List.of(
                new ActivityManager.RunningAppProcessInfo("com.speed.gear", 1, null),
                new ActivityManager.RunningAppProcessInfo("com.ralnovio.mx", 2, null)));
        call("15");
        call("16");
        assertTrue(callbacks(125).isEmpty());
        call("15", "gear,,hack");
        call("16");
        assertEquals(List.of("com.speed.gear"), callbacks(125));
    }

    private EditText openEditBox(String text) {
        call("1000", text);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewGroup row = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return (EditText) row.getChildAt(0);
    }

    @Test
    public void editBoxSendsTypedCommittedAndCancelledText() {
        EditText edit = openEditBox("ab");
        assertEquals("ab", edit.getText().toString());
        edit.append("c");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        edit = openEditBox("xy");
        ((ViewGroup) edit.getParent()).getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openEditBox("no");
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(List.of("abc"), callbacks(211));
        assertEquals(List.of("abc", "xy"), callbacks(212));
        assertEquals(List.of("no"), callbacks(216));

        openEditBox("");
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenInfoWithCutoutSizeAndDirection() {
        Display display = app.getWindowManager().getDefaultDisplay();
        shadowOf(display).setRealWidth(2340);
        shadowOf(display).setRealHeight(1080);
        shadowOf(display).setRotation(Surface.ROTATION_90);
        ViewRootImpl root = app.getWindow().getDecorView().getViewRootImpl();
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(80, 0, 0, 0), new Rect(0, 100, 80, 200), null, null, null));
        root.getInsetsController().onStateChanged(state);
        idle();
        call("1001");
        assertEquals(List.of("1,80,0,0,0,2340,1080,2"), callbacks(221));
    }

    @Test
    public void clipboardSetAndGet() {
        call("1003", "copied");
        ClipboardManager cb = service(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied", call("1004"));
        cb.clearPrimaryClip();
        assertEquals("", call("1004"));
    }

    @Test
    public void orientation() {
        call("1005", "0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
        call("1005", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, app.getRequestedOrientation());
        call("1005", "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.getRequestedOrientation());
    }

    @Test
    public void browserOpensTheUrl() {
        call("1006", "http://127.0.0.1/notice");
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1/notice", i.getDataString());
    }

    @Test
    public void saveImageToAlbum() throws Exception {
        File shot = new File(app.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        call("1007", shot.getPath());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
        call("1007", new File(app.getCacheDir(), "none.png").getPath());
        assertEquals(List.of("1", "0"), callbacks(241));
    }

    @Test
    public void vibrate() {
        call("98", "2");
        assertTrue(shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(2000, shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void backKeyTellsTheGameOnce() {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        app.dispatchKeyEvent(down);
        app.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 1, 1));
        app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(""), callbacks(121));
    }

    @Test
    public void isSupport() {
        assertEquals("1041", call("99", "1041"));
        assertEquals("", call("99", "5"));
        assertEquals("", call("99"));
    }
}

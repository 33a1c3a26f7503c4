package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrelia.KYPlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import supportserver.SupportServer;

/**
 * Starts AppActivity as the launcher does, plays the JS side through KYPlatform.jsCall
 * and reads what reaches it back (KYPlatform.callback prints "#callback:code:vals").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private static SupportServer server;
    protected ActivityController<AppActivity> controller;
    protected AppActivity app;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;

    /** the customer-service server replacement, started once, before the SDK reads alvelia.url */
    public static synchronized SupportServer server() {
        // Created once per JVM. alvelia.url must be set before the SDK first reads it, hence the
        // call at the start of every test.
        if (server == null) try {
            server = new SupportServer("YOUR_ALVELIA_ID", "YOUR_ALVELIA_KEY");
            System.setProperty("alvelia.url", server.start(0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    @Before
    public void startGame() {
        server();
        stdout = System.out;
        // Autoflush, so output() sees each println at once.
        System.setOut(new PrintStream(out, true));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
        // "onNative" is the name callbacks are evaluated under, as AppActivityTest expects
        // "#evalString:onNative(...)".
        call("5", "onNative");
    }

    @After
    public void restoreOut() {
        // Runs even when a test fails, so later tests print to the real stdout.
        System.setOut(stdout);
    }

    /** one JS call, then the main looper runs */
    protected String call(String... parts) {
        // e.g. call("41", "player1") sends "41#@$player1".
        String ret = KYPlatform.jsCall(String.join("#@$", parts));
        idle();
        return ret;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String output() {
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** the values of every callback with this code so far */
    protected List<String> callbacks(int code) {
        List<String> vals = new ArrayList<>();
        String prefix = "#callback:" + code + ":";
        // A line counts only if it starts with "#callback:<code>:"; the rest of the line is the
        // value.
        for (String line : output().split("\n")) {
            if (line.startsWith(prefix)) vals.add(line.substring(prefix.length()));
        }
        return vals;
    }

    /** waits (main looper running) until a callback with this code arrives, and returns its values */
    protected String awaitCallback(int code) {
        // About 10 s (500 × 20 ms). Returns the latest value, not the first.
        for (int i = 0; i < 500; i++) {
            idle();
            List<String> vals = callbacks(code);
            if (!vals.isEmpty()) return vals.get(vals.size() - 1);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no callback " + code + " in:\n" + output());
        return null;
    }
}

package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenrelia.KYPlatform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import supportserver.SupportServer;

/**
 * The start: mvn -q test -Dtest=AppLauncher [-Dactivity=<class>] [-Djs=<file>]
 * Starts the customer-service server replacement on 127.0.0.1, launches the activity under Robolectric,
 * then plays the JS game's part: each line of the file goes to KYPlatform.jsCall and its value is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // A server of its own, separate from GameTestBase's, stopped in finally.
        SupportServer server = new SupportServer("YOUR_ALVELIA_ID", "YOUR_ALVELIA_KEY");
        // Port 0 takes any free port. The URL it returns must be in alvelia.url before the
        // activity starts the SDK.
        System.setProperty("alvelia.url", server.start(0));
        try {
            Class<? extends Activity> activity = Class.forName(System.getProperty("activity",
                    AppActivity.class.getName())).asSubclass(Activity.class);
            Robolectric.buildActivity(activity).create().start().resume().visible();
            System.out.println("#started:" + activity.getName());
            settle();
            String js = System.getProperty("js", "");
            if (!js.isEmpty()) {
                for (String line : Files.readAllLines(Paths.get(js), StandardCharsets.UTF_8)) {
                    // Blank lines are skipped, and each line is trimmed before it is sent.
                    if (line.trim().isEmpty()) continue;
                    System.out.println("#ret:" + KYPlatform.jsCall(line.trim()));
                    settle();
                }
            }
        } finally {
            server.stop();
        }
    }

    /** lets the main looper run, and background work report back to it */
    private static void settle() throws InterruptedException {
        // About 0.5 s of waits. The last idle runs work posted during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

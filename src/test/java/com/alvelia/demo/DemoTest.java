/*
 * Robolectric test that drives the demo activity end to end. It checks the launcher entry, and
 * that each module button starts a page with the expected URL or the chat dialog. A server reply
 * must put a dot overlay on the question button, and confirming the back-press dialog must finish
 * the activity and clear the dot, the unread count and the uid.
 */
package com.alvelia.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewOverlay;

import com.alvelia.sdk.QDAlveliaSdk;
import com.alvelia.sdk.USChatDialog;
import com.alvelia.sdk.USUrlEnvSet;
import com.alvelia.sdk.utils.USResUtil;

import java.lang.reflect.Method;
import java.time.Duration;

import org.cocos2dx.javascript.GameTestBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

    /**
     * Calls ViewOverlay's non-public isEmpty by reflection; a non-empty overlay means something,
     * here the unread dot, is drawn over the view.
     */
    private static boolean dotShown(View v) throws Exception {
        Method isEmpty = ViewOverlay.class.getDeclaredMethod("isEmpty");
        isEmpty.setAccessible(true);
        return !(Boolean) isEmpty.invoke(v.getOverlay());
    }

    @Test
    public void launcherStartsDemoWhoseButtonsOpenPagesAndBackLogsOut() throws Exception {
        GameTestBase.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        boolean listed = false;
        for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0))
            listed |= r.activityInfo.name.equals(Demo.class.getName());
        assertTrue(listed);

        Demo demo = Robolectric.buildActivity(Demo.class).setup().get();
        String[] buttons = {"TestQuestionModule", "TestSVIPModule", "TestChatModule"};
        String[] pages = {"question.php", "svip_page.php", "chat.php"};
        for (int i = 0; i < 3; i++) {
            demo.findViewById(USResUtil.getId(demo, buttons[i])).performClick();
            // getNextStartedActivity pops the queue, so each click is checked against its own
            // intent.
            String url = shadowOf(demo).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, url.startsWith(USUrlEnvSet.URL_BASE + pages[i] + "?") && url.contains("uid=April"));
        }
        demo.findViewById(USResUtil.getId(demo, "TestIMQQModule")).performClick();
        assertEquals(USChatDialog.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

        View question = demo.findViewById(USResUtil.getId(demo, "TestQuestionModule"));
        GameTestBase.server().addReply("April");
        // Up to 200 rounds: each advances the main looper clock by 100 ms and sleeps 20 ms of real
        // time so background threads can deliver, about 20 simulated seconds before the assertion
        // fails.
        for (int i = 0; i < 200 && !dotShown(question); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(dotShown(question));
        assertTrue(QDAlveliaSdk.getInstance().getMsgNum() > 0);

        demo.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks the confirm click posted before their effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.isFinishing());
        assertFalse(dotShown(question));
        assertEquals(0, QDAlveliaSdk.getInstance().getMsgNum());
        assertNull(QDAlveliaSdk.getInstance().getParams().get("uid"));
    }
}

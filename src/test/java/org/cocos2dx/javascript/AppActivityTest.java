/*
 * Checks that AppActivity starts through KYPlatform and forwards lifecycle and configuration
 * changes to the JS side as onNative events.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import org.junit.Test;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startsThroughKYPlatformAndForwardsLifecycleToTheEngine() {
        assertTrue(KYPlatform.getPlatform() instanceof SdkPlatform);
        assertSame(app, Utils.getContext());

        controller.pause().stop().restart().start().resume();

        // Each lifecycle step must leave an onNative evalString with its code and empty vals in
        // the output; only presence is checked, not order.
        for (int code : new int[] {103, 105, 108, 104, 101}) {
            assertTrue(code + " in " + output(), output().contains(
                    "#evalString:onNative(\"{\\\"code\\\":\\\"" + code + "\\\",\\\"vals\\\":\\\"\\\"}\")"));
        }

        // 屏幕尺寸、夜间模式变化由游戏自己处理：112 到达 JS，界面不重建
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.screenWidthDp += 100;
        // Width and night mode change together, yet exactly one 112 must arrive.
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(config);
        assertSame(app, controller.get());
        assertEquals(1, callbacks(112).size());
    }
}

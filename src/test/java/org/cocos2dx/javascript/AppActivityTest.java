package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrelia.KYPlatform;
import com.fenrelia.Utils;

import org.junit.Test;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startsThroughKYPlatformAndForwardsLifecycleToTheEngine() {
        assertTrue(KYPlatform.getPlatform() instanceof SdkPlatform);
        assertSame(app, Utils.getContext());

        controller.pause().stop().restart().start().resume();

        for (int code : new int[] {103, 105, 108, 104, 101}) {
            assertTrue(code + " in " + output(), output().contains(
                    "#evalString:onNative(\"{\\\"code\\\":\\\"" + code + "\\\",\\\"vals\\\":\\\"\\\"}\")"));
        }
    }
}

/** Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib, not served by any registry): no GL view here. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /** There is no GL thread here: the task runs at once on the calling thread. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

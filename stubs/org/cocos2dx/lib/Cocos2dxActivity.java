// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here).
// There is no GL thread: work queued for it runs at once on the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

// Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine is not rebuilt here).
// The game script is not run: the script it would be given is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}

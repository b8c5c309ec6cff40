package com.fenrelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game the way Android does and reads what the game script is handed. */
final class GameHarness {
    private GameHarness() {
    }

    /** MainActivity with the given KY_PLATFORM class, or the manifest's when null. */
    static ActivityController<MainActivity> startMain(String platformClass) {
        // The meta-data is written before the activity is built, so MainActivity sees the override
        // when it is created. With null, the manifest's own KY_PLATFORM value stays.
        if (platformClass != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("com.fenrelia").applicationInfo.metaData
                    .putString("KY_PLATFORM", platformClass);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Drains work that setup posts to the main looper, such as start-up dialogs and the first
        // callbacks.
        idle();
        return controller;
    }

    /** Runs one bridge command, its parts joined as the game script joins them. */
    static String call(String... parts) {
        String answer = KYPlatform.call(String.join(KYPlatform.SEPARATOR, parts));
        idle();
        return answer;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages of every callback with this code that the game script was handed, in order. */
    static List<String> callbacks(int code) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            // Each message is taken to end in ")". The text between the first "(" and the last
            // character is read as a JSON array. For example, f(121,"world") gives code 121 and
            // message "world".
            String args = item.msg.substring(item.msg.indexOf('(') + 1, item.msg.length() - 1);
            try {
                JSONArray parsed = new JSONArray("[" + args + "]");
                if (parsed.getInt(0) == code) {
                    messages.add(parsed.getString(1));
                }
            } catch (Exception e) {
                // A line under this tag that is not in that form fails the test instead of being
                // skipped.
                throw new AssertionError("not a callback: " + item.msg, e);
            }
        }
        return messages;
    }

    /** The last message of that code, waiting up to ten seconds for one from another thread. */
    static String awaitCallback(int code) throws InterruptedException {
        // 200 tries, each with a 50 ms sleep, make the ten seconds. Every try idles first so that
        // answers posted from other threads get logged.
        for (int i = 0; i < 200; i++) {
            idle();
            List<String> messages = callbacks(code);
            if (!messages.isEmpty()) {
                return messages.get(messages.size() - 1);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no callback " + code);
    }
}

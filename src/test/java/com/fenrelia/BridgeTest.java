package com.fenrelia;

import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void splashShowsBlackThenOpensMainActivity() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        assertEquals(Color.BLACK, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("1.0.0", call("getValue", "sh_ver"));
    }

    @Test
    public void lifecycleEventsReachTheGame() {
        ActivityController<MainActivity> main = GameHarness.startMain("org.cocos2dx.javascript.SdkPlatform");
        main.windowFocusChanged(true);
        main.newIntent(new Intent());
        Bundle state = new Bundle();
        main.saveInstanceState(state);
        main.pause().stop().restart().start();
        main.restoreInstanceState(state);
        main.resume();
        Configuration config = new Configuration(main.get().getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(config);
        main.get().onBackPressed();
        main.get().onActivityResult(1, 0, null);
        main.pause().stop().destroy();

        for (int code = 101; code <= 115; code++) {
            assertFalse("callback " + code, callbacks(code).isEmpty());
        }
        assertEquals("true", callbacks(110).get(0));
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void commandsRunThroughTheBridge() {
        GameHarness.startMain(null);
        assertEquals("1.0.0", call("getValue", "sh_ver"));
        // A method that takes nothing is found by its name too.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), call("getAppName"));
        // Unknown commands and failing handlers answer "".
        assertEquals("", call("noSuchCommand", "x"));
        assertEquals("", call("setVoiceVolume", "loud"));
        // void handlers answer "".
        assertEquals("", call("setRestartTime"));
    }

    @Test
    public void brightnessIsSetAndRead() {
        ActivityController<MainActivity> main = GameHarness.startMain(null);
        call("setBrightness", "0.5");
        assertEquals(0.5f, main.get().getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(127, Settings.System.getInt(main.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        Settings.System.putInt(main.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        assertEquals(String.valueOf(127f / 255f), call("getBrightness"));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(main.get().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void chkPermissionSkipsTheCommandName() {
        GameHarness.startMain(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        assertEquals("true", call("chkPermission", "android.permission.RECORD_AUDIO"));
        assertEquals("false", call("chkPermission", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"));
    }
}

package com.fenrelia;

import static com.fenrelia.GameHarness.call;
import static com.fenrelia.GameHarness.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = GameHarness.startMain(null).get();
    }

    @Test
    public void deviceAndAppInfo() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G900");
        assertEquals("1.0.0", call("getValue", "sh_ver"));
        assertEquals("1", call("getValue", "sh_vercode"));
        assertEquals("SamsungSM-G900", call("getValue", "dev_name"));
        assertEquals("Fenrelia", call("getValue", "app_name"));
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", call("getValue", "imei"));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096;
        memory.availMem = 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals("4096", call("getTotalMem"));
        assertEquals("1024", call("getAvailMem"));
        assertTrue(Long.parseLong(call("getMemory")) > 0);

        assertTrue(Arrays.asList("127.0.0.1", "0:0:0:0:0:0:0:1").contains(call("chgHostToIP", "localhost")));
        assertEquals("", call("chgHostToIP", "no-such-host.invalid"));
        assertEquals(9, call("getWifi", "a", "b").split(",").length);
    }

    @Test
    public void networkStateIsNoneWifiOrOther() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("1", call("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", call("getNetworkState"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3", call("getNetworkState"));
    }

    @Test
    public void batteryLevelAndChargeState() {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("80#@\\$2", call("getBattery"));
    }

    @Test
    public void clipboardGivesTheTextBack() {
        assertEquals("", call("getClipBoard"));
        assertTrue(ShadowLog.getLogsForTag(KYPlatform.TAG).stream().noneMatch(item -> item.msg.startsWith("call failed")));
        call("setClipBoard", "hello 你好");
        assertEquals("hello 你好", call("getClipBoard"));
    }

    @Test
    public void showConfirmAnswersWithTheTag() {
        call("showConfirm", "Quit?", "tag7");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        call("showConfirm", "Quit?", "tag8");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        GameHarness.idle();
        assertEquals(Arrays.asList("tag7"), callbacks(122));
        assertEquals(Arrays.asList("tag8"), callbacks(123));
    }

    @Test
    public void screenLockOrientationVibrateAndBrowser() {
        call("startLock");
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        call("releaseLock");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        call("setScreenOrientation", "0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        call("setScreenOrientation", "1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        call("setScreenOrientation", "2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        call("vibrate", "2");
        assertEquals(2000, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        call("showBrowser", "https://example.com/news");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news", browser.getDataString());
    }

    @Test
    public void speedToolCheckNamesMatchingProcesses() {
        ActivityManager.RunningAppProcessInfo tool = new ActivityManager.RunningAppProcessInfo("com.gear.speedtool", 11, null);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other.app", 12, null);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(tool, other));

        call("checkGameSpeed");
        assertTrue(callbacks(188).isEmpty());
        call("setProcessFileters", "speedtool,cheat");
        call("checkGameSpeed");
        assertEquals(Arrays.asList("com.gear.speedtool"), callbacks(188));
    }
}

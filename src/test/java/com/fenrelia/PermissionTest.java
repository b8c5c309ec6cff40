/*
 * Checks the permission walk that MainActivity runs at start, the game's own permission requests,
 * and the dialog and resource helpers they use. The start-up test follows one full pass: a
 * reminder dialog, a system request for write access under code 8090, then read access. On a
 * denial it shows a dialog that opens the app details settings under request code 160. Returning
 * from settings with the permission granted logs "#permissions granted". Other tests call
 * PermissionUtil, CommomDialog and IkkAssets directly, or send bridge commands and read callbacks
 * 91 and 92.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.tencent.bugly.crashreport.CrashReport;
import com.zenberix.CommomDialog;
import com.zenberix.IkkAssets;
import com.zenberix.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import kuyousdk.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        GameHarness.idle();
    }

    @Test
    public void startUpWalkAsksEachPermissionAndFallsBackToSettings() {
        // No permission is granted yet, so start-up leaves the first reminder dialog on screen.
        MainActivity activity = GameHarness.startMain(null).get();
        ShadowActivity shadow = shadowOf(activity);

        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提醒", text(ask, R.id.title));
        assertTrue(text(ask, R.id.content).startsWith("启动读写文件权限"));
        // The first reminder has no cancel button, so the only way on is the request itself.
        assertEquals(View.GONE, ask.findViewById(R.id.cancels).getVisibility());
        click(ask, R.id.submits);
        assertEquals(WRITE, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // The grant is recorded in Robolectric's permission state as well as in the result array,
        // so a check of the real state sees it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(8090, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        GameHarness.idle();
        click(ShadowDialog.getLatestDialog(), R.id.submits);
        assertEquals(READ, shadow.getLastRequestedPermission().requestedPermissions[0]);

        // A denial, not a grant, switches the walk to the settings dialog with its two buttons.
        activity.onRequestPermissionsResult(8090, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        GameHarness.idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("设置", text(settings, R.id.submits));
        assertEquals("离开游戏", text(settings, R.id.cancels));
        click(settings, R.id.submits);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertEquals(160, opened.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());

        // Read access is granted before settings returns, so the walk ends even though the result
        // code is RESULT_CANCELED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        shadow.receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        GameHarness.idle();
        assertTrue(ShadowLog.getLogsForTag(KYPlatform.TAG).stream().anyMatch(item -> item.msg.equals("#permissions granted")));
    }

    @Test
    public void walkRunsAgainOnceEveryPermissionIsGranted() {
        // Both permissions are granted before start, so checkPer must run its success callback
        // exactly once, with no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
        MainActivity activity = GameHarness.startMain(null).get();
        List<Boolean> successes = new ArrayList<>();
        PermissionUtil.checkPer(activity, () -> successes.add(true));
        assertEquals(List.of(true), successes);
    }

    @Test
    public void gamePermissionRequestAndSettingsReport() {
        MainActivity activity = GameHarness.startMain(null).get();
        // requestPermission answers "requesting" at once and asks for the listed permissions in
        // the given order, under request code 10000.
        assertEquals("requesting", GameHarness.call("requestPermission", CAMERA, AUDIO));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertEquals(List.of(CAMERA, AUDIO), List.of(request.requestedPermissions));
        // The result names the two permissions in reversed order, one denied and one granted, and
        // the game must get the single message 0,2 under code 91. No idle follows, so that
        // callback is sent within onRequestPermissionsResult itself.
        activity.onRequestPermissionsResult(10000, new String[]{AUDIO, CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("0,2"), GameHarness.callbacks(91));

        assertEquals("jumping", GameHarness.call("jumpSettingPanel"));
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.getAction());
        // Returning from settings yields exactly one code 92 callback, again without idling.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, GameHarness.callbacks(92).size());
    }

    @Test
    public void commomDialogShowsBothButtonsAndAnswersTheListener() {
        Activity activity = GameHarness.startMain(null).get();
        List<Boolean> answers = new ArrayList<>();
        CommomDialog dialog = new CommomDialog(activity, "Leave the game?", (d, confirm) -> answers.add(confirm))
                .setTitle("Exit").setPositiveButton("OK").setNegativeButton("Stay");
        dialog.show();
        assertEquals("Leave the game?", text(dialog, R.id.content));
        assertEquals("Exit", text(dialog, R.id.title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lineView).getVisibility());

        // Confirm reports true but leaves the dialog open; only cancel closes it, so the listener
        // hears true and then false.
        click(dialog, R.id.submits);
        assertTrue(dialog.isShowing());
        click(dialog, R.id.cancels);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void ikkAssetsFindsResourcesByName() {
        Activity activity = GameHarness.startMain(null).get();
        // Each lookup by name must match the generated R constant; an unknown name gives 0 rather
        // than an exception.
        assertEquals(R.layout.dialog_commom, IkkAssets.getLayoutId(activity, "dialog_commom"));
        assertEquals(R.id.submits, IkkAssets.getID(activity, "submits"));
        assertEquals(R.style.dialog, IkkAssets.getStyleId(activity, "dialog"));
        assertEquals(0, IkkAssets.getLayoutId(activity, "no_such_layout"));
    }

    @Test
    public void sdkPlatformStartsCrashReportsAndAnswersItsIds() {
        // Naming SdkPlatform in the manifest metadata replaces the default platform class. The
        // crash reporter then holds its app id, and the two id queries answer 1001 and 0.
        GameHarness.startMain("org.cocos2dx.javascript.SdkPlatform");
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("1001", GameHarness.call("getSDKId"));
        assertEquals("0", GameHarness.call("getFenreliaId"));
    }
}

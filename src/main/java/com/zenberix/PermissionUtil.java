/*
 * Walks needPermissions one entry at a time, asking the user for each missing runtime permission,
 * and calls RequestPermissionSuccess.onSuccess once every entry is granted. checkPer tests the
 * entry at currentPermissionIndex and shows an explanation dialog whose button calls
 * requestPermissions. The host activity must forward onRequestPermissionsResult and
 * onActivityResult here so the walk can go on. A denial that can still be asked shows the
 * explanation again, while one whose rationale flag is off leads to a dialog that either opens the
 * app's settings page or finishes the activity and exits the process. The activity, callback,
 * index and dialog are all static fields, so one walk runs at a time.
 */
package com.zenberix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 单个权限申请类
 */
public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    /**
     * Request code sent with requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static int REQUEST_CODE_PERMISSON = 8090;

    private static Boolean _isChecking = false;
    /**
     * Activity from the latest checkPer call; every dialog, permission request and settings launch
     * goes through it, so checkPer must run before the other entry points.
     */
    private static Activity _activity = null;
    /**
     * Header and button texts for the explanation dialog; the settings dialog reuses only
     * tipsTitle.
     */
    private static String tipsTitle ="提醒";
    private static String tipsTitles1 ="权限要求：";
    private static String tipsTitles2 = "为了更好的游戏体验，请您允许以下权限：";
    private static String tipsBtnName ="确认";

    private static RequestPermissionSuccess mRequestPermissionSuccess;
    //2个需要动态申请的权限
    private static String[] needPermissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Explanation per permission, indexed by currentPermissionIndex in step with needPermissions,
     * so it must be at least as long as that array.
     */
    private static String[] tipsForPermission = new String[]{
            "启动读写文件权限： 游戏内容更新，需要该权限来启动读取更新资源。",
            "启动读写文件权限： 游戏内容更新，需要该权限来启动读取更新资源。"
    };
    /**
     * Position in needPermissions of the permission being checked. It is reset to 0 when returning
     * from the settings screen and once every entry is granted.
     */
    public  static int currentPermissionIndex = 0;
    /**
     * Request code for launching the settings page; onActivityResult restarts the walk only for
     * this code.
     */
    public  static final int MY_PERMISSIONS_EXTERNAL = 160;

    public interface RequestPermissionSuccess {
        void onSuccess();
    }

    public static void setTipsForPermission(String[] n) {
        tipsForPermission = n;
    }

    /**
     * Replaces the array as a whole; call it before checkPer and keep tipsForPermission at least
     * as long, since one index addresses both.
     */
    public static void setNeedPermissions(String[] n){
        needPermissions = n;
    }

    /**
     * Stores the activity and callback, then tests the current entry. A missing permission shows
     * the explanation dialog; a granted one advances through nextPermission, which calls back
     * here, so with both entries granted the index goes 0, 1, 2 and onSuccess fires.
     * needPermissions must not be empty.
     */
    public static void checkPer(Activity activity, RequestPermissionSuccess s) {
        _activity = activity;
        mRequestPermissionSuccess = s;
        String permission = needPermissions[currentPermissionIndex];
        if (!checkPermission(activity, permission)) {
            showPermissionDialog(new String[]{permission});
        } else {
            nextPermission();
        }
    }


    public static void onActivityResult(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == MY_PERMISSIONS_EXTERNAL) {
                // Restarts from the first entry after the user returns from settings, checking
                // again every permission they may have changed there.
                currentPermissionIndex = 0;

                checkPer(_activity, mRequestPermissionSuccess);
            }
        }
    }

    /**
     * Requests only the permissions still missing; when all are already granted, no request is
     * made.
     */
    private static void checkPermissions(String[] permissions, Activity activity) {
        if (_isChecking) return;
        _activity = activity;
        // 过滤出，未获得的权限
        Set<String> noPermissions = filterPermission(permissions);
        if (noPermissions.size() > 0) {
            startRequestPermissions(noPermissions);
        }
    }

    private static void startRequestPermissions(Set<String> noPermissions) {
        // The result arrives through the host activity's onRequestPermissionsResult, which has to
        // pass it on to this class.
        _activity.requestPermissions(noPermissions.toArray(new String[0]), REQUEST_CODE_PERMISSON);
    }

    private static Set<String> filterPermission(String[] permissions) {
        Set<String> noPermissions = new HashSet<String>();
        for (String p : permissions) {
            if (!checkPermission(_activity, p)) {
                noPermissions.add(p);
            }
        }
        return noPermissions;
    }

    public static Boolean checkPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collects the denied permissions from the parallel permissions and grantResults arrays. A
     * denied permission whose shouldShowRequestPermissionRationale is false counts as dismissed,
     * and a single such entry is enough to send onCallBack down the settings path.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the platform delivers when a request is interrupted, is
        // ignored.
        if (requestCode == REQUEST_CODE_PERMISSON && grantResults != null && grantResults.length > 0) {
            Set<String> noPermissions = new HashSet<String>();
            Boolean hasPermDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String p = permissions[i];
                    Boolean dismiss = !_activity.shouldShowRequestPermissionRationale(p);
                    hasPermDismiss |= dismiss; // 只要有一个 dimiss 了  hasPermDismiss 就为 true 了
                    noPermissions.add(p);
                }
            }

            onCallBack(noPermissions.toArray(new String[noPermissions.size()]), hasPermDismiss);
        }
    }

    /**
     * Current explanation dialog, kept so that showing a new one first dismisses the previous one.
     */
    private static PermissionDialog dialog;

    private static void showPermissionDialog(final String[] permissions) {

        // Reads the tip for the current index before switching threads; the dialog shows this text
        // whatever permissions are passed in.
        final String tips = tipsForPermission[currentPermissionIndex];

        if(dialog != null) {
            dialog.dismiss();
        }
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new PermissionDialog(_activity)
                .setListener(new PermissionDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only the positive button is shown, so this runs on confirm; the
                            // parameter shadows the static field and dismisses the dialog that was
                            // clicked.
                            checkPermissions(permissions, _activity);
                            dialog.dismiss();
                        }
                    })
                    .setContent(tips)
                    .setTitle(tipsTitle)
                    .setTitleS1(tipsTitles1)
                    .setTitleS2(tipsTitles2);
                // Not cancelable, so the back key cannot skip the prompt.
                dialog.setCancelable(false);
                dialog.setPositiveButton(tipsBtnName)
                    .show();
            }
        });

    }



    /**
     * Calls onSuccess exactly when the index reaches needPermissions.length, meaning every entry
     * was granted, and resets the index so a later walk starts again; otherwise it checks the next
     * entry.
     */
    private static void nextPermission() {

        currentPermissionIndex++;
        // When the incremented index equals the array length, every entry has passed; for two
        // permissions, reaching index 2 resets it to 0 and fires onSuccess, while reaching 1
        // checks the second entry.
        if (currentPermissionIndex == needPermissions.length) {
            currentPermissionIndex = 0;
            if (mRequestPermissionSuccess != null) {
                mRequestPermissionSuccess.onSuccess();
            }
        } else {
            checkPer(_activity, mRequestPermissionSuccess);
        }
    }

    /**
     * With shouldShowConfigPanel true the settings dialog is shown; otherwise the denied
     * permissions get the explanation again, or the walk moves on when nothing was denied.
     */
    private static void onCallBack(String[] permissions, Boolean shouldShowConfigPanel) {
        Log.i(TAG, "onCallBack: " + Arrays.toString(permissions) + "\t shouldShowConfigPanel:" + shouldShowConfigPanel);
        // 是否弹出配置面板
        if (shouldShowConfigPanel) {
            _activity.runOnUiThread(new Runnable() {
                public void run() {
                    PermissionDialog dialog = new PermissionDialog(_activity,"请按下[设置]前往设定。为了良好的游戏体验，您需要完成设置才能继续进行游戏。",new PermissionDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {

                                // Confirm opens the settings page; the negative button finishes
                                // the activity and ends the process with System.exit(0).
                                if (confirm) {
                                    askForPermission();
                                    dialog.dismiss();
                                }
                                else {
                                    _activity.finish();
                                    System.exit(0);
                                }
                            }
                        })
                        .setTitle(tipsTitle)
                        .setTitleS1("设置权限:")
                        .setTitleS2("抱歉，您尚未授予游戏所需必要权限，")
                        .setPositiveButton("设置")
                        .setNegativeButton("离开游戏");

                    dialog.setCancelable(false);
                    dialog.show();

                }
            });
        } else {
            // Permissions denied but still askable bring back the explanation dialog; with nothing
            // denied, the walk moves to the next entry.
            if (permissions.length > 0) {
                showPermissionDialog(permissions);
            } else {
                nextPermission();
            }
        }
    }

    private static void askForPermission() {

        // Resets the index so that, when onActivityResult receives MY_PERMISSIONS_EXTERNAL after
        // the user comes back, the walk restarts at the first entry.
        currentPermissionIndex = 0;
        Toast.makeText(_activity, "请在设置中打开权限后继续", Toast.LENGTH_SHORT).show();
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app, which the application details action needs to open this
        // app's page.
        i.setData(Uri.fromParts("package", _activity.getPackageName(), null));
        _activity.startActivityForResult(i, MY_PERMISSIONS_EXTERNAL);
    }

}

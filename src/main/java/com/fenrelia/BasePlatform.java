/*
 * Native side of a Cocos2d-x game's bridge: each command method takes a String[] whose args[0] is
 * the command name and whose later slots are its parameters, and it returns a String reply.
 * Activity lifecycle hooks and asynchronous results are passed back to the game through
 * KYPlatform.callback with a numeric code. Work that touches views, dialogs, system settings or
 * SDK calls is posted through Utils.runOnMain, so those commands return "" before the work has
 * run. setActivity must come first, because nearly every method uses _app. onCreate must run
 * before onResume or showEditBox, since both use the input dialog helper it creates.
 * requestPermission saves permiss for onRequestPermissionsResult, and customCut sets the
 * head-image fields that onActivityResult reads.
 */
package com.fenrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.input.InputDialogHelper;
import com.fenrelia.cutpicture.PictureUtils;
import com.fenrelia.voice.VoiceUtils;
import com.fenrelia.voice.VoiceXFUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BasePlatform {
    /**
     * The activity every command works against. It is assigned only by setActivity, and most
     * methods dereference it without checking it.
     */
    protected Cocos2dxActivity _app;
    /**
     * Label of the positive dialog button in showConfirm. WORD_CANCEL labels the negative one, and
     * WORD_HASLOGIN is what confirmUsername returns.
     */
    protected String WORD_COMFIRM = "确定";
    protected String WORD_CANCEL = "取消";
    protected String WORD_HASLOGIN = "已登录";
    private Boolean _debug = true;

    /**
     * Player details are stored by sendData and kept between calls. Any field a sendData layout
     * does not name keeps its earlier value.
     */
    protected String roleId;
    protected String nick;
    protected String level;
    protected String gold;
    protected String serverId;
    protected String serverName;
    protected String uniteName;
    protected String vipLevel;
    protected String userName;
    protected String power;
    /**
     * "-1" stays in place until a sendData layout that carries these times is received.
     */
    protected String registerTime = "-1";//注册时间
    protected String levelUpTime = "-1";//升级时间
    /**
     * The raw 0..255 brightness setting read by the latest getBrightness call.
     */
    int systemBrightness = 0;
    private WifiInfo wifiInfo = null;
    private WifiManager wifiManager = null;
    /**
     * The last string built by getWifi. It is returned again when a later call skips or fails the
     * lookup, and it is null before the first success.
     */
    private String msg;
    /**
     * Where changePictureSize writes and where the crop activity is told to save. customCut can
     * replace this path.
     */
    String HeadImagePath = Environment.getExternalStorageDirectory().getPath() + "/clip.png";
    /**
     * Side length in pixels, kept as a string and parsed with Integer.parseInt each time a picture
     * is resized, so it must stay numeric.
     */
    String HeadImageSize = "300";
    /**
     * A value of 3 makes onActivityResult resize the picked picture itself instead of starting the
     * crop activity. Any other value is passed to PictureUtils.startCropImageActivity.
     */
    int HeadImageCutType = 1;
    /**
     * The permissions of the latest requestPermission call, without the command name.
     * onRequestPermissionsResult reports in this order.
     */
    String[] permiss;
    /**
     * Request codes used to match results. CODE_REQUEST_PREMISSION is used for runtime permission
     * requests and CODE_JUMP_SETTING for the app settings page.
     */
    static int CODE_REQUEST_PREMISSION = 10000;
    static int CODE_JUMP_SETTING = 10086;

    /**
     * Looks up a device or app value by the key in args[1]. An unknown key, or fewer than two
     * arguments, gives "".
     */
    public String getValue(String[] args) {
        if (args.length < 2) return "";
        String key = args[1];
        if (key.equals("imei")) {
            return getImei();
        }
        if (key.equals("sh_ver")) {
            return getVersionName();
        }
        if (key.equals("sh_vercode")) {
            return String.valueOf(getVersionCode());
        }
        if (key.equals("dev_name")) {
            return getDeviceName();
        }
        if (key.equals("mac_address")) {
            return getMACAddress();
        }
        if (key.equals("app_name")) {
            return Utils.getAppName();
        }
        return "";
    }

    /**
     * The clip is set later on the main thread with label "text" and args[1] as content, so the ""
     * reply comes back before the clipboard changes.
     */
    public String setClipBoard(final String[] args) {
        if (args.length < 2) return "";
        Utils.runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ClipboardManager cmb = (ClipboardManager) _app.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", args[1]));
                print("###setClipBoard:" + args[1]);
                // Returning false from a Handler.Callback lets the Handler's own handleMessage run
                // as well. Every posted block in this class does this.
                return false;
            }
        });
        return "";

    }

    /**
     * Reads the first item of the current clip on the calling thread. An empty clipboard or a clip
     * without text gives "".
     */
    public String getClipBoard(String[] args) {
        ClipboardManager cmb = (ClipboardManager) _app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cmb.getPrimaryClip();
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        String clipText = text == null ? "" : text.toString();
        print(clipText);
        print("###getClipBoard" + clipText);
        return clipText;
    }

    public void setActivity(Cocos2dxActivity activity) {
        _app = activity;
    }

    /**
     * Returns the package name from the package manager. The display name comes from
     * Utils.getAppName, which getValue's "app_name" key uses.
     */
    public String getAppName() {
        PackageInfo pinfo = getPackageInfo(_app);
        return pinfo.packageName;
    }

    public String getVersionName(){
        PackageInfo pinfo = getPackageInfo(_app);
        return pinfo.versionName;
    }

    public int getVersionCode(){
        PackageInfo pinfo = getPackageInfo(_app);
        return pinfo.versionCode;
    }

    /**
     * Looks up this app's own package. Any exception is printed and gives null, so callers receive
     * null rather than an exception.
     */
    private PackageInfo getPackageInfo(Context context){
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        }catch (Exception e){
            e.printStackTrace();
        }
        return pinfo;
    }

    /**
     * Returns getSDKId, which is 0 in this class.
     */
    public int getFenreliaId(){
        return getSDKId();
    }

    /**
     * Created on the first getImei call and reused afterwards.
     */
    private TelephonyManager tm;

    /**
     * Any exception, such as a refused service or ID call, is logged, and "" is returned in its
     * place.
     */
    public String getImei(){
        String imei = "";
        try {
            if(tm==null){
                tm = (TelephonyManager)_app.getSystemService(Context.TELEPHONY_SERVICE);
            }
            imei = tm.getDeviceId();
        }catch (Exception e){
            print(e.getMessage());
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Adds the manufacturer only when the model does not already start with it. The check is
     * case-sensitive and no space is inserted. For example, manufacturer "xiaomi" with model "MI
     * 8" gives "XiaomiMI 8", while manufacturer "Google" with model "Google Pixel" gives "Google
     * Pixel".
     */
    public String getDeviceName(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + model;
        }
    }

    /**
     * Only the first character is changed. For example, "htc" gives "Htc". Null or empty input
     * gives "".
     */
    public String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public String getMACAddress(){
        WifiManager wifi = (WifiManager)_app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public String getTotalMem(){
        return Utils.getTotalMem();
    }

    public String getAvailMem(){
        return Utils.getAvailMem();
    }

    public int getSDKId(){
        return 0;
    }


    /**
     * Logs at debug level under KYPlatform.TAG whatever _debug holds.
     */
    public void print(String msg){
        Log.d(KYPlatform.TAG,msg);
    }

    public Boolean isDebug(){
        return _debug;
    }

    /**
     * Creates the input dialog helper that onResume and showEditBox dereference, then sends
     * callback 109.
     */
    public void onCreate(Bundle savedInstanceState){
        print("#onCreate");
        mInputDialogHelper = new InputDialogHelper();
        mInputDialogHelper.StartInputDialogHandler(_app);
        KYPlatform.callback(109,"");
    }

    /**
     * This hook and each lifecycle hook below only log and send one fixed callback code with an
     * empty payload. onWindowFocusChanged is the exception: it sends the focus flag.
     */
    public void onNewIntent(Intent intent){
        print("#onNewIntent");
        KYPlatform.callback(106,"");
    }

    /**
     * Request 11002 is an album pick. Request 11001 is a camera shot saved as temp.jpg on external
     * storage; a cancelled pick or shot is left alone. Every request, matched or not, ends with
     * callback 107.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Both result branches first check for RESULT_OK, so a cancelled pick or shot leaves the
        // picture fields untouched.
        print("#onActivityResult");
        if (requestCode == PictureUtils.REQUEST_ALBUM && resultCode == Activity.RESULT_OK){
            if (data != null) {
                Uri uri = data.getData();
                // A URI with an authority is treated as a content URI and resolved to a file path
                // through the media DATA column. A URI without one is treated as a plain file
                // path.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = _app.getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA},
                            null, null, null);
                    // This early return skips the final callback 107 that every other path
                    // reaches.
                    if (null == cursor) {
                        Toast.makeText(_app.getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Uses the first row of the query for the path.
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    // Cut type 3 scales the picture straight into HeadImagePath. Other types open
                    // the crop screen with the same path, size and type.
                    if (HeadImageCutType == 3){
                        changePictureSize(path);
                    }
                    else {
                        PictureUtils.startCropImageActivity(_app, path,HeadImagePath,HeadImageSize,HeadImageCutType);
                    }
                } else {
                    if (HeadImageCutType == 3){
                        changePictureSize(uri.getPath());
                    }else {
                        PictureUtils.startCropImageActivity(_app, uri.getPath(), HeadImagePath, HeadImageSize, HeadImageCutType);
                    }
                }
            }
        }else if (requestCode == PictureUtils.REQUEST_CROP && resultCode == Activity.RESULT_OK){
        }
        else if (requestCode == CODE_JUMP_SETTING){
            KYPlatform.callback(92, "");
        }

        // The camera check is a separate if, not part of the else chain. The shot is expected in
        // temp.jpg at the root of external storage.
        if(requestCode == 11001 && resultCode == Activity.RESULT_OK){
            if (HeadImageCutType == 3){
                changePictureSize(Environment.getExternalStorageDirectory() + "/" + "temp" + ".jpg");
            }else {
                PictureUtils.startCropImageActivity(_app, Environment.getExternalStorageDirectory() + "/" + "temp" + ".jpg",
                        HeadImagePath, HeadImageSize, HeadImageCutType);
            }
        }

        KYPlatform.callback(107, "");
    }

    public void onResume(){
        print("#onResume");

        // Hides any open edit box when the activity comes back, and needs onCreate to have created
        // the helper.
        mInputDialogHelper.hideEditBoxMessage();

        KYPlatform.callback(101, "");
    }

    public void onDestroy(){
        print("#onDestroy");
        KYPlatform.callback(102, "");
    }

    public void onRestart(){
        print("#onRestart");
        KYPlatform.callback(108, "");
    }

    public void onPause(){
        print("#onPause");
        KYPlatform.callback(103, "");
    }

    public void onStop(){
        print("#onStop");
        KYPlatform.callback(105, "");
    }

    public void onStart(){
        print("#onStart");
        KYPlatform.callback(104, "");
    }

    /**
     * For the permission request code, sends callback 91 with one comma-separated status per
     * requested permission, in permiss order. A status of 0 means granted, 1 means denied but a
     * rationale should be shown, and 2 means denied with no rationale. For example, permiss
     * [CAMERA, RECORD_AUDIO] with the camera granted and audio denied with a rationale gives
     * "0,1". A permission missing from the result adds nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        print("onRequestPermissionsResult");
        if(requestCode == CODE_REQUEST_PREMISSION){
            String msg = "";
            for (int i = 0; i< permiss.length; i++)
            {
                String per = permiss[i];
                for (int j = 0; j< permissions.length; j++)
                {
                    String pe = permissions[j];
                    // grantResults is indexed in step with permissions, as the platform delivers
                    // them.
                    int g = grantResults[j];
                    if(per.equals(pe))
                    {
                        int status = 0;
                        if(g != PackageManager.PERMISSION_GRANTED)
                        {
                            // After a denial, this returns false when the system will no longer
                            // show the prompt, which maps to status 2.
                            boolean isPrompt = _app.shouldShowRequestPermissionRationale(pe);
                            status = isPrompt ? 1 : 2;
                        }

                        if(msg.length() > 0)
                            msg += ",";

                        msg += status;
                    }
                }
            }

            KYPlatform.callback(91, msg);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus){
        print("#onWindowFocusChanged");
        // The flag is sent as the text "true" or "false".
        KYPlatform.callback(110, "" + hasFocus);
    }

    public void onBackPressed(){
        print("#onBackPressed");
        KYPlatform.callback(111, "");
    }

    public void onConfigurationChanged(Configuration newConfig){
        print("#onConfigurationChanged");
        KYPlatform.callback(112, "");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState){
        print("#onRestoreInstanceState");
        KYPlatform.callback(113, "");
    }

    public void onSaveInstanceState(Bundle outState){
        print("#onSaveInstanceState");
        KYPlatform.callback(114, "");
    }

    public void attachBaseContext(Context newBase){
        print("#attachBaseContext");
        KYPlatform.callback(115, "");
    }

    /**
     * Resolves args[1] through Utils.chgHostToIP. A missing, null or empty host gives "".
     */
    public String chgHostToIP(String[] args){
        if(args.length > 1) {
            String host = args[1];
            if (host != null && !"".equals(host)) {
                return Utils.chgHostToIP(host);
            }
        }
        return "";
    }

    /**
     * Needs a title in args[1] and a tag in args[2]. Confirm sends callback 122 with the tag and
     * cancel sends 123. A dialog dismissed without either button sends nothing. The "" reply comes
     * back before the dialog is shown.
     */
    public String showConfirm(String[] args){
        print("#showConfirm");
        if(args.length > 2)
        {
            final String scTips = args[1];
            final String scTag = args[2];
            if (_app != null)
            {
                Utils.runOnMain(new Handler.Callback()
                {
                    @Override
                    public boolean handleMessage(Message m){
                        new AlertDialog.Builder(_app)
                        .setTitle(scTips)
                            .setPositiveButton(WORD_COMFIRM, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    KYPlatform.callback(122, scTag);
                                }
                            })
                            .setNegativeButton(WORD_CANCEL, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    KYPlatform.callback(123, scTag);
                                    dialog.cancel();
                                }
                            }).create().show();

                        return false;
                    }
                });
            }
        }
        return "";
    }

    /**
     * Finishes the activity and then ends the process at once, so no later lifecycle callbacks can
     * be relied on.
     */
    public void exit(String[] args){
        print("#exit");
        _app.finish();
        System.exit(0);
    }

    /**
     * Sends callback 155 with "1" from the main thread rather than the calling thread.
     */
    public void pressback(String[] args){
        print("#pressback");
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                KYPlatform.callback(155, "1");
                return false;
            }
        });
    }

    /**
     * Switching automatic brightness off is a side effect of reading. The reply is the setting
     * divided by 255. For example, 128 gives "0.5019608". A missing setting falls back to 255 and
     * gives "1.0".
     */
    public String getBrightness(String[] args){
        print("###getBrightness");
        try {
            //获取当前是否为自动调节模式
            int mode = Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode ==Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                //如果是自动调节模式则切到手动调节模式
                Settings.System.putInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        //获取屏幕亮度1~255
        systemBrightness= Settings.System.getInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        print("###亮度：" + systemBrightness / 255f);
        return String.valueOf(systemBrightness / 255f);
    }

    /**
     * args[1] is a fraction in 0..1. It is applied to this window and also written to the system
     * setting, scaled and truncated, so 0.5 gives 127.
     */
    public String setBrightness(String[] args){
        print("###setBrightness");
        // Parsed on the calling thread, so a missing or non-numeric args[1] throws here before
        // anything is posted.
        final float bright = Float.parseFloat(args[1]);
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                WindowManager.LayoutParams params =  _app.getWindow().getAttributes();
                params.screenBrightness =bright;
                _app.getWindow().setAttributes(params);
                Settings.System.putInt(_app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,(int)(bright *255));
                return false;
            }
        });
        return "";
    }

    /**
     * "1" means no connection, "2" means Wi-Fi, and "3" means connected through something other
     * than Wi-Fi.
     */
    public String getNetworkState(String[] args){
        if (Utils.isConnected()){
            if (Utils.isWifi()){
                return "2";
            }
            return "3";
        }
        return "1";
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver, so no receiver is left
     * registered.
     */
    public String getBattery(String[] args){
        int currentLevel = 1;
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = _app.registerReceiver(null, intentFilter);
            // 当前剩余电量
            currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // 获取充电状态
            int plugState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            String chargeState = "0";
            switch (plugState) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    //充电中
                    chargeState = "2";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    //充电完成
                    chargeState = "3";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    //未知状态
                    chargeState = "0";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    //未充电
                    chargeState = "1";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    //放电状态
                    chargeState = "0";
                    break;
            }
            print("###现在的电池电量：" + currentLevel + "是否在充电：" + chargeState);
            // The level and charge state are joined by the separator #@\$. For example, level 85
            // while charging gives 85#@\$2. States are mapped as charging 2, full 3, not charging
            // 1, and unknown or discharging 0.
            return String.format("%s#@\\$%s", currentLevel, chargeState);

        } catch (Exception e) {
            // On any failure the reply is the level alone: 1 if the failure came before the level
            // was read.
            return String.valueOf(currentLevel);
        }
    }

    public String startLock(String[] args){
        print("#startLock");
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                Utils.startLock();
                return false;
            }
        });
        return "";
    }

    public String releaseLock(String[] args){
        print("#releaseLock");
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                Utils.releaseLock();
                return false;
            }
        });
        return "";
    }

    /**
     * Process names split from the comma-separated args[1] of setProcessFileters. It stays null
     * until that command runs, and checkGameSpeed passes it on as it is.
     */
    protected String[] _processFileters;
    public String setProcessFileters(String[] args){
        if (args.length > 1) {
            _processFileters = args[1].split(",");
        }
        return "";
    }

    public String checkGameSpeed(String[] args){
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                Utils.checkRunningAppProcessing(_processFileters);
                return false;
            }
        });
        return "";
    }

    public void setRestartTime(String[] args){
    }

    /**
     * initSDK and the account, login and payment commands that follow only log and return empty or
     * "false" defaults in this class.
     */
    public String initSDK(String[] args){
        print("#initSDK");
        return "";
    }

    public String showLogin(String[] args){
        print("#showLogin");
        return "";
    }

    public String enterUserCenter(String[] args){
        print("#enterUserCenter");
        return "";
    }

    public String showPayPage(String[] args){
        print("#showPayPage");
        return "";
    }

    /**
     * Stores player fields by the layout named in args[1]. setPlayerInfo reads args[2..12] and
     * takes power from args[15] only when present, skipping args[13] and args[14]. enterGameServer
     * reads args[2..6], createRole args[2..4], and levelChange args[2..6], each with an optional
     * power after them. A layout with fewer arguments than it reads throws
     * ArrayIndexOutOfBoundsException. An unknown name changes nothing.
     */
    public String sendData(String[] args){
        print("#sendData");
        if (args.length > 1){
            String methodName = args[1];
            if (methodName.equals("setPlayerInfo")){
                roleId = args[2];
                nick = args[3];
                level = args[4];
                gold = args[5];
                serverId = args[6];
                serverName = args[7];
                uniteName = args[8];
                vipLevel = args[9];
                userName = args[10];
                registerTime = args[11];
                levelUpTime = args[12];
                if (args.length>15){
                    power = args[15];
                }
            }else if (methodName.equals("enterGameServer")){
                serverId = args[2];
                roleId = args[3];
                nick = args[4];
                registerTime = args[5];
                levelUpTime = args[6];
                if (args.length > 7){
                    power = args[7];
                }
            }else if (methodName.equals("createRole")){
                nick = args[2];
                registerTime = args[3];
                levelUpTime = args[4];
                if (args.length > 5){
                    power = args[5];
                }
            }else if (methodName.equals("levelChange")){
                nick = args[2];
                level = args[3];
                gold = args[4];
                registerTime = args[5];
                levelUpTime = args[6];
                if (args.length > 7){
                    power = args[7];
                }
            }
        }
        return "";
    }

    public String authorize(String[] args){
        return "";
    }

    public String chkANTI(String[] args){
        return "";
    }

    public String loginOut(String[] args){
        print("#loginOut");
        return "";
    }

    public String hasUserCenter(String[] args){
        print("#hasUserCenter");
        return "false";
    }

    public String hasLoginOut(String[] args){
        print("#hasLoginOut");
        return "false";
    }

    public String getChildChannel(String[] args){
        print("#getChildChannel");
        return "";
    }

    public String confirmUsername(String[] args){
        print("#confirmUsername");
        // Returns the fixed logged-in word rather than any stored user name.
        return WORD_HASLOGIN;
    }


    public String getSdkSuffix(String[] args){
        print("#getSdkSuffix");
        return "default";
    }

    /**
     * With an account in args[1], the push registration binds that account and then sends callback
     * 201 on success or 202 on failure, each with the account. Without one, a plain registration
     * is made and no callback is sent.
     */
    public String notifyReg(String[] args){
        if (args.length > 1){
            final String account = args[1];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    XGIOperateCallback regCallback = new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            Log.d("bztx_xg", String.format("reg successed, token:%s,  code:%d", data.toString(), flag));
                            KYPlatform.callback(201, account);
                        }
                        @Override
                        public void onFail(Object data, int errCode, String msg) {
                            Log.d("bztx_xg", String.format("reg failed, token:%s,  code:%d, arg2:%s", data.toString(), errCode, msg));
                            KYPlatform.callback(202, account);
                        } };
                    XGPushManager.registerPush(_app.getApplicationContext(), account, regCallback);
                    return false;
                }
            });
        }
        else{
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    XGPushManager.registerPush(_app.getApplicationContext());
                    return false;
                }
            });
        }
        return "";
    }
    /**
     * Unregisters push on the main thread. Success and failure are only logged.
     */
    public String notifyUnreg(String[] args){

        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                XGIOperateCallback unregCallback = new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        Log.d("bztx_xg", String.format("unreg successed, token:%s,  code:%d", data.toString(), flag));
                    }
                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.d("bztx_xg", String.format("unreg failed, token:%s,  code:%d, arg2:%s", data.toString(), errCode, msg));
                    } };

                XGPushManager.unregisterPush(_app.getApplicationContext(), unregCallback);

                return false;
            }
        });
        return "";
    }
    /**
     * Read on the calling thread straight from the push SDK config.
     */
    public String notifyToken(String[] args){
        return XGPushConfig.getToken(_app.getApplicationContext());
    }
    /**
     * Needs title, content, date, hour and minute in args[1..5]. They are passed to the local
     * message unchanged as strings, and the type is fixed at 1. With fewer arguments, nothing is
     * scheduled and only a log line is written.
     */
    public String notifySet(String[] args){
        if (args.length > 5)
        {
            final String title = args[1];
            final String content = args[2];
            final String date = args[3];
            final String hour = args[4];
            final String minute = args[5];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    XGLocalMessage msg = new XGLocalMessage();
                    msg.setType(1);
                    msg.setTitle(title);
                    msg.setContent(content);
                    msg.setDate(date);
                    msg.setHour(hour);
                    msg.setMin(minute);
                    XGPushManager.addLocalNotification(_app.getApplicationContext(), msg);
                    Log.d("bztx_xg", String.format("setNotify add message success: %s, %s, %s %s:%s", title, content, date, hour, minute));
                    return false;
                }
            });
        }
        else{
            Log.d("bztx_xg", "setNotify wrong parameter");
        }
        return "";
    }
    /**
     * Clears all local notifications scheduled through the push SDK, on the main thread.
     */
    public String notifyClean(String[] args){
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                XGPushManager.clearLocalNotifications(_app.getApplicationContext());
                Log.d("bztx_xg", "cleanNofity success");
                return false;
            }
        });
        return "";
    }
    /**
     * Sets the push tag from args[1] on the main thread. Without it, nothing is done.
     */
    public String notifySetTag(String[] args){
        if (args.length > 1){
            final String tag = args[1];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    XGPushManager.setTag(_app.getApplicationContext(), tag);
                    Log.d("bztx_xg", "setTag success");
                    return false;
                }
            });
        }
        return "";
    }
    public String notifyDelTag(String[] args){
        if (args.length > 1){
            final String tag = args[1];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    XGPushManager.deleteTag(_app.getApplicationContext(), tag);
                    Log.d("bztx_xg", "delTag success");
                    return false;
                }
            });
        }
        return "";
    }
    /**
     * Reads the push access ID from the app's manifest meta-data. notifyAppKey reads the access
     * key the same way.
     */
    public String notifyAppId(String[] args){
        String xgAppid = Utils.getMetaDataStr("XG_V2_ACCESS_ID");
        Log.d("bztx_xg", "###xgAppid:" + xgAppid);
        return xgAppid;
    }
    public String notifyAppKey(String[] args){
        String xgAppKey = Utils.getMetaDataStr("XG_V2_ACCESS_KEY");
        Log.d("bztx_xg", "###xgAppKey:" + xgAppKey);
        return xgAppKey;
    }

    /**
     * args[1] is handed to VoiceUtils.startVoice. When it is missing, an error is logged instead.
     */
    public String startVoice(String[] paramStrings)
    {
        if (paramStrings.length > 1) {
            VoiceUtils.startVoice(paramStrings[1]);
        }
        else
        {
            Log.d(KYPlatform.TAG, "start voice error params.");
        }
        return "";
    }


    public String stopVoice(String[] paramStrings)
    {
        // Converts VoiceUtils.stopVoice's result to text by concatenating it with an empty string.
        return VoiceUtils.stopVoice() + "";
    }

    /**
     * If the given path does not exist, the same path with every ".amr" replaced by ".wav" is
     * played instead, without checking that file. For example, a missing "rec/1.amr" becomes
     * "rec/1.wav".
     */
    public String playVoice(String[] args){
        if (args.length > 1) {
            String voicePath = args[1];
            File file = new File(voicePath);
            if(file.exists()){
                VoiceUtils.playVoice(voicePath);
            }else {
                VoiceUtils.playVoice(voicePath.replace(".amr", ".wav"));
            }
        } else {
            Log.d(KYPlatform.TAG, "play voice error params.");
        }
        return "";
    }
    public String playVoiceStop(String[] args){
        VoiceUtils.playVoiceStop();
        return "";
    }
    public String delFile(String[] args){
        if (args.length > 1) {
            String path = args[1];
            VoiceUtils.delFile(path);
        } else {
            Log.d(KYPlatform.TAG, "delFile error params.");
        }
        return "";
    }

    /**
     * Needs a URL in params[1] and a local path in params[2]. Optional form fields come in
     * params[3] as "key,value" pairs joined by "|". For example, "uid,7|room,3" sends uid=7 and
     * room=3. A pair without a comma is skipped, and values after a second comma are dropped. The
     * file is sent under the field name "ky_file".
     */
    public String uploadFile(String[] params){
        if (params.length > 2){
            String url = params[1];
            String localPath = params[2];
            File file = new File(localPath);
            Map<String, String> _params = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            if (file.exists()) {
                String fieldPairs = "";
                if (params.length > 3){
                    fieldPairs = params[3];
                }
                // With no params[3], splitting "" gives one empty entry, which adds no field.
                String[] pairs = fieldPairs.split("\\|");
                if (pairs.length > 0) {
                    for (String s : pairs) {
                        String[] kv = s.split(",");
                        if (kv.length > 1)
                            _params.put(kv[0], kv[1]);
                    }
                }

                files.put("ky_file", file);
                VoiceUtils.upload(url, files, _params);
            }
            else {
                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
            }
        } else {
            Log.e(KYPlatform.TAG, "uploadFile error params.");
        }
        return "";
    }

    public String downloadFile(String[] params){
        if (params.length > 2){
            String url = params[1];
            String localPath = params[2];
            // The URL and local path are passed unchanged to VoiceUtils.download.
            // downloadPictureFile does the same.
            VoiceUtils.download(url,localPath);
        } else {
            Log.e(KYPlatform.TAG, "downloadFile error params.");
        }
        return "";
    }

    /**
     * Starts recognition for the path in args[1] on the main thread.
     */
    public String startXunfeiVoice(String[] paramStrings)
    {
        if (paramStrings.length > 1) {
            final String path = paramStrings[1];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                   VoiceXFUtils.StartXFVoiceWithPath(path);
                    return false;
                }
            });
        }
        else
        {
            Log.e(KYPlatform.TAG, "startXunfeiVoice error params.");
        }
        return "";
    }

    public String stopXunfeiVoice(String[] paramStrings)
    {
        // The posted call stops recognition on the main thread. The reply comes from a second call
        // made directly on the calling thread.
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                VoiceXFUtils.StopXFVoic();
                return false;
            }
        });
        return VoiceXFUtils.StopXFVoic() + "";
    }

    public String setVoiceVolume(String[] paramStrings)
    {
        // args[1] must exist, and the volume string is passed on without parsing.
        String volume = paramStrings[1];
        if (volume != null){
            VoiceUtils.setVoiceVolume(volume);
        }
        return "";
    }

    /**
     * Only the argument count is checked; the arguments are not read. The reply joins nine
     * connection fields with commas: signal level on a 0..9 scale, RSSI, BSSID, hidden flag, IP
     * address as a raw int, link speed, MAC, network ID and SSID. Any exception is swallowed and
     * the previous msg is returned.
     */
    public String getWifi(String[] paramStrings)
    {
        if(paramStrings.length > 2){
            try {
                wifiManager = (WifiManager) _app.getSystemService(Context.WIFI_SERVICE);
                wifiInfo = wifiManager.getConnectionInfo();

                msg = String.format("%d,%d,%s,%b,%d,%d,%s,%d,%s", WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 10),wifiInfo.getRssi(),
                        wifiInfo.getBSSID(), wifiInfo.getHiddenSSID(),wifiInfo.getIpAddress(), wifiInfo.getLinkSpeed(), wifiInfo.getMacAddress(),
                         wifiInfo.getNetworkId(), wifiInfo.getSSID());
            }catch (Exception e){

            }

        }
        return msg;
    }

    /**
     * Works like uploadFile, except that each "a,b" pair is also parsed as width and height. The
     * local file is then rewritten in place at that size before upload. For example, "300,200"
     * sends field 300=200 and resizes the image to 300 by 200. A non-numeric pair throws
     * NumberFormatException.
     */
    public String uploadPictureFile(String[] params){
        if (params.length > 2){
            String url = params[1];
            String localPath = params[2];
            File file = new File(localPath);
            Map<String, String> _params = new HashMap<>();
            Map<String, File> files = new HashMap<>();
            if (file.exists()) {
                String fieldPairs = "";
                if (params.length > 3){
                    fieldPairs = params[3];
                }
                String[] pairs = fieldPairs.split("\\|");
                if (pairs.length > 0) {
                    for (String s : pairs) {
                        String[] kv = s.split(",");
                        if (kv.length > 1) {
                            _params.put(kv[0], kv[1]);
                            int width = Integer.parseInt(kv[0]);
                            int height = Integer.parseInt(kv[1]);
                            PictureUtils.savaBitmapForPath(PictureUtils.createBitmap(localPath,width,height), localPath);
                        }
                    }
                }

                files.put("ky_file", new File(localPath));
                VoiceUtils.upload(url, files, _params);
            }
            else {
                Log.e(KYPlatform.TAG, "uploadFile, the local file is not exits.");
            }
        } else {
            Log.e(KYPlatform.TAG, "uploadFile error params.");
        }
        return "";
    }

    public String downloadPictureFile(String[] params){
        if (params.length > 2){
            String url = params[1];
            String localPath = params[2];
            VoiceUtils.download(url,localPath);
        } else {
            Log.e(KYPlatform.TAG, "downloadFile error params.");
        }
        return "";
    }

    public String chkServerlist(String[] paramStrings)
    {
        // Sends callback 186 with "1" without checking anything.
        KYPlatform.callback(186, "1");
        return "";
    }

    /**
     * Runtime permissions exist only from API 23. Older systems grant them at install time, so the
     * answer there is always "true". Otherwise the first permission not granted makes the answer
     * "false". args[0] is the command's name and is skipped.
     */
    public String chkPermission(String[] permissions)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "true";
        }
        for (int i = 1; i < permissions.length; i++) {
            String permis = permissions[i];
            if (ContextCompat.checkSelfPermission(_app,permis)!= PackageManager.PERMISSION_GRANTED){
                return "false";
            }
        }
        return "true";
    }

    /**
     * Copies every argument after the command name into permiss and asks for them on the main
     * thread. "requesting" is returned at once, and the answer arrives later through
     * onRequestPermissionsResult as callback 91.
     */
    public String requestPermission(String[] permissions)
    {
        permiss = new String[permissions.length - 1];
        for (int i = 0; i< permiss.length;i++)
        {
            permiss[i] = permissions[i + 1];
        }
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                _app.requestPermissions(permiss,CODE_REQUEST_PREMISSION);
                return false;
            }
        });
        return "requesting";
    }

    /**
     * Opens this app's details page in system settings for a result. Coming back from it produces
     * callbacks 92 and 107 in onActivityResult.
     */
    public String jumpSettingPanel(String[] permissions)
    {
        Utils.runOnMain(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message m){
                Intent _intent = new Intent();
                _intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                _intent.setData(Uri.fromParts("package", Utils.getPackageName(), null));
                _app.startActivityForResult(_intent, CODE_JUMP_SETTING);
                return false;
            }
        });
        return "jumping";
    }

    public String vibrate(String[] args){
        // args[1] is a whole number of seconds, converted to milliseconds. For example, "2"
        // vibrates for 2000 ms. It runs on the calling thread.
        Vibrator _vibrator = (Vibrator)_app.getSystemService(Context.VIBRATOR_SERVICE);
        String seconds = args[1];
        if (seconds != null){
            _vibrator.vibrate(1000 * Integer.parseInt(seconds));
        }
        return "";
    }

    /**
     * Echoes args[1] unchanged when it parses to one of the listed numbers, and gives ""
     * otherwise. Because the echo is the original text, "077" parses to 77 and returns "077". A
     * non-numeric argument throws NumberFormatException.
     */
    public String isSupport(String[] args){
        if (args.length > 1) {
            int supportnumber = Integer.parseInt(args[1]);
            print("###Supportnumber:" + supportnumber);
            switch (supportnumber) {
                case 77:
                    return args[1];
                case 1000:
                    return args[1];
                case 90:
                    return args[1];
                case 91:
                    return args[1];
                case 92:
                    return args[1];
                case 1006:
                    return args[1];
                case 59:
                    return args[1];
                case 1041:
                    return args[1];
            }
        }
        return "";
    }

    /**
     * Marks camera as the chosen source and forwards args[1] through callback 191. pressAlbum does
     * the same with the flag cleared.
     */
    public String pressCamera(String[] args){
        selectCamera = true;
        String cameraIndex = args[1];
        if (cameraIndex != null){
            KYPlatform.callback(191, cameraIndex);
        }
        return "";
    }

    public String pressAlbum(String[] args){
        selectCamera = false;
        String albumIndex = args[1];
        if (albumIndex != null){
            KYPlatform.callback(191, albumIndex);
        }
        return "";
    }

    public String pressSVIP(String[] args){
        return "";
    }

    public String pressCustomerService(String[] args){
        return "";
    }

    /**
     * With at least five arguments, args[2] becomes the save path and args[4] the size, and
     * args[3] must parse as an integer. The cut type is then set to 3 in every case, so the album
     * result goes through changePictureSize rather than the crop screen.
     */
    public String customCut(String[] args){
        if (args.length > 4) {
            HeadImagePath = args[2];
            HeadImageSize = args[4];
            HeadImageCutType = Integer.parseInt(args[3]);
        }
        HeadImageCutType = 3;
        selectCamera = false;
        PictureUtils.startAlbum(_app);
        return "";
    }

    /**
     * Scales the picture at path to a HeadImageSize square without keeping its aspect ratio, and
     * saves it to HeadImagePath. For example, a 600×400 source with size "300" gives scales 0.5
     * and 0.75, so the output is 300×300.
     */
    public void changePictureSize(String path)
    {
        int width = Integer.parseInt(HeadImageSize);
        int height = Integer.parseInt(HeadImageSize);
        BitmapFactory.Options option = new BitmapFactory.Options();
        // A full decode is made here, and outWidth and outHeight are filled in along with the
        // bitmap.
        option.inJustDecodeBounds = false;
        Bitmap originBitmap = BitmapFactory.decodeFile(path,option);
        int srcWidth = option.outWidth;
        int srcHeight = option.outHeight;
        Matrix matrix = new Matrix();
        float scaleX = (float)width/srcWidth;
        float scaleY = (float)height/srcHeight;
        matrix.setScale(scaleX,scaleY);

        Bitmap scaledBitmap = Bitmap.createBitmap(originBitmap, 0, 0,srcWidth, srcHeight, matrix,true);
        PictureUtils.savaBitmapForPath(scaledBitmap, HeadImagePath);
    }

    /**
     * Resizes the file in args[1] through PictureUtils.ratio with HeadImageSize for both sides,
     * saves it as args[2], and returns that new path.
     */
    public String changePictureName(String[] args){
        String oldName = args[1];
        String newName = args[2];
        float width = Integer.parseInt(HeadImageSize);
        float height = Integer.parseInt(HeadImageSize);
        Bitmap scaledBitmap =PictureUtils.ratio(oldName,width,height);
        PictureUtils.savaBitmapForPath(scaledBitmap, newName);
        return newName;
    }

    boolean selectCamera;

    public String getMemory(){
        return Utils.getMemory() + "";
    }

    private InputDialogHelper mInputDialogHelper;

    /**
     * args[1], when present, is the initial text and defaults to "". The remaining arguments to
     * the helper are fixed values. onCreate must already have created the helper.
     */
    public String showEditBox(String[] args){
        if(args.length > 0){
            String text = "";
            if(args.length > 1)
                text = args[1];
            mInputDialogHelper.showInputDialog(_app,text,"120","80","150","60","60","60");
        }
        return "";
    }

    /**
     * "0" fixes landscape, "1" reverse landscape, and any other value lets the sensor choose
     * between the two. Nothing happens without an activity or an argument.
     */
    public String setScreenOrientation(String[] args){
        if(_app != null){
            if(args.length < 2){
                return "";
            }
            String orientation = args[1];
            if("0".equals(orientation)){
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else if("1".equals(orientation)){
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            else{
                _app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        return "";
    }

    /**
     * Opens args[1] through an ACTION_VIEW intent, started on the main thread.
     */
    public String showBrowser(String[] args){
        if(args.length > 1){
            final String url = args[1];
            Utils.runOnMain(new Handler.Callback()
            {
                @Override
                public boolean handleMessage(Message m){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    _app.startActivity(intent);
                    return false;
                }
            });
        }
        return "";
    }

    public String getPlatformList(String[] args) {
        return "";
    }

    public String isSupportAuthorize(String[] args) {
        return "";
    }

    public String isAuthorize(String[] args) {
        return "";
    }

    public String removeAuthorize(String[] args) {
        return "";
    }

    public String isClientValid(String[] args) {
        return "";
    }

    /**
     * Hands the path in args[1] to Utils.saveImageToGallery on the calling thread. Without it,
     * nothing is done.
     */
    public String saveImageToAlbum(String[] args){
        if(args.length > 1) {
            String imagePath = args[1];
            Utils.saveImageToGallery(_app,imagePath);
        }
        return "";
    }

    public String share(String[] args) {
        return "";
    }

    public String getUserInfo(String[] args) {
        return "";
    }

    public String showRrevent(String[] args) {
        return "";
    }
    public String showYYBBtn(String[] args) {
        return "";
    }
    public String showAllBtn(String[] args) {
        return "";
    }
}

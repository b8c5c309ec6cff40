package com.fenrelia;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * The one entry between the game script and the platform: call runs a command, callback hands an
 * event back to the script.
 */
public class KYPlatform {
    public static final String TAG = "KYPlatform";
    /** Separates the command and its parameters in one string. */
    public static final String SEPARATOR = "#@$";

    private static Cocos2dxActivity _activity;
    private static BasePlatform _platform;

    public static void setPlatform(Cocos2dxActivity activity, BasePlatform platform) {
        _activity = activity;
        _platform = platform;
    }

    /**
     * "getValue#@$sh_ver" runs getValue(new String[]{"getValue", "sh_ver"}); a command without a
     * String[] handler runs the method of that name that takes nothing. An unknown command or a
     * failing handler gives "", and void handlers give "" too.
     */
    public static String call(String data) {
        String[] args = data.split(Pattern.quote(SEPARATOR), -1);
        try {
            Object result;
            try {
                Method handler = _platform.getClass().getMethod(args[0], String[].class);
                result = handler.invoke(_platform, (Object) args);
            } catch (NoSuchMethodException e) {
                result = _platform.getClass().getMethod(args[0]).invoke(_platform);
            }
            return result == null ? "" : String.valueOf(result);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call failed: " + data, e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "call failed: " + data, e);
        }
        return "";
    }

    /**
     * Runs KYPlatform.callback(code, msg) in the game script, on the engine's thread.
     */
    public static void callback(int code, String msg) {
        final String script = "KYPlatform.callback(" + code + "," + JSONObject.quote(msg) + ")";
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}

/*
 * Shows the QuickSDK splash screen on a black background. When the splash ends, it opens
 * `MainActivity` and finishes itself, so Back does not return here.
 */
package com.fenrelia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    SharedPreferences preferences = null;
    /**
     * Boolean preference key, stored in the private "HuyouSDKPrefs" file.
     */
    String first_run_key = "Huyou_game_first_run";

    @Override
    public void onSplashStop() {
        is_first_time();
        gotoMain();
    }

    /**
     * 判断是否需要第一次登录引导
     */
    Boolean is_first_time()
    {
        init_prefernces();
        // Returns true until `set_is_first_time` has written false, because true is the default
        // for an absent key.
        return preferences.getBoolean(first_run_key,true);
    }

    /**
     * 初始化默认的首选项
     */
    void init_prefernces()
    {
        // Opens the preferences file on first use and reuses it afterwards.
        if (null == preferences) {
            preferences = getSharedPreferences("HuyouSDKPrefs", MODE_PRIVATE);
        }
    }

    /**
     * 设置已登录成功过
     */
    void set_is_first_time()
    {
        try {
            init_prefernces();
            SharedPreferences.Editor editor = preferences.edit();
            // 写入配置
            editor.putBoolean(first_run_key,false);
            // `apply` writes asynchronously, so an exception is only caught if one is thrown
            // before or during queuing.
            editor.apply();
            Log.w("HuyouSDK","保存第一次登录成功");
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("HuyouSDK","保存第一次登录失败");
        }
    }

    private void gotoMain()
    {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }


    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }
}

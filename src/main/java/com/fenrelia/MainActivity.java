package com.fenrelia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenberix.PermissionUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It creates the platform named by the manifest meta-data KY_PLATFORM and
 * forwards every event to it.
 */
public class MainActivity extends Cocos2dxActivity {
    private BasePlatform platform;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The first forwarded event is this one, so the platform is made here, before onCreate.
        Utils.setContext(this);
        try {
            platform = (BasePlatform) Class.forName(Utils.getMetaDataStr("KY_PLATFORM")).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("KY_PLATFORM names no platform class", e);
        }
        platform.setActivity(this);
        KYPlatform.setPlatform(this, platform);
        platform.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform.onCreate(savedInstanceState);
        PermissionUtil.currentPermissionIndex = 0;
        PermissionUtil.checkPer(this, new PermissionUtil.RequestPermissionSuccess() {
            @Override
            public void onSuccess() {
                platform.print("#permissions granted");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        platform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
        PermissionUtil.onActivityResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platform.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        platform.onWindowFocusChanged(hasFocus);
    }

    /** The game decides what Back does (see pressback), so the activity is not finished here. */
    @Override
    public void onBackPressed() {
        platform.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        platform.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        platform.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        platform.onRestoreInstanceState(savedInstanceState);
    }
}

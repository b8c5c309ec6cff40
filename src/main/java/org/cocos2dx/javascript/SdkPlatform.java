/*
 * Supplies platform ids to BasePlatform and starts Bugly crash reporting on create.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.fenrelia.BasePlatform;
import com.fenrelia.Utils;
import com.tencent.bugly.crashreport.CrashReport;

public class SdkPlatform extends BasePlatform {

	/**
	 * Never reassigned here, so getFenreliaId always returns 0.
	 */
	int _kyid = 0;      //酷游id
	int _sdkid = 0;     //sdkid

	@Override
	public int getSDKId(){
		// Re-reads and parses sdkidConfig.txt on every call, caching it in _sdkid; non-integer
		// text throws NumberFormatException.
		return _sdkid = Integer.parseInt(Utils.getTxt("sdkidConfig.txt"));
	}

	@Override
	public int getFenreliaId(){
		return _kyid;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// False leaves Bugly's debug mode off.
		CrashReport.initCrashReport(_app, "YOUR_BUGLY_APP_ID", false);
	}

}

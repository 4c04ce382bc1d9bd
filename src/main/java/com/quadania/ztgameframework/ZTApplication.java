/*
 * Base application that, after the SDK base application's onCreate, tries three optional
 * initializers through reflection. Each call is wrapped in its own try block, so a class missing
 * from the build only logs a debug line and the remaining initializers still run.
 */
package com.quadania.ztgameframework;

import android.text.TextUtils;

import com.quadania.mobileappsdk.common.ZTBaseApplication;
import com.quadania.mobileappsdk.common.ZTGiantCommonUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ZTApplication extends ZTBaseApplication {

	/**
	 * Reads the same cmdline file as MyApplication. Here any failure, including an empty file that
	 * makes readLine return null, gives null rather than an empty string.
	 */
	private static String getGiantProcessName(){
		try {
			File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String processName = reader.readLine().trim();
			reader.close();
			return processName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		String processName = getGiantProcessName();
		if(!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {

		}
		// Each initializer receives the application from ZTBaseApplication.getInstance, so this
		// has to run after super.onCreate has set up the base application.
		try {
			ReflectUtils.reflect("com.gasdk.gup.sharesdk.tt.MPlatformTTInit").method("InitTwitter", ZTBaseApplication.getInstance());
		}catch(Exception e){
			ZTGiantCommonUtils.ZTLog.d("no init twitter plugin");
		}

		try {
			ReflectUtils.reflect("com.galbevel.channel.douyin.ZTLibDouYinPushInit").method("InitTTPush", ZTBaseApplication.getInstance());
		}catch(Exception e){
			ZTGiantCommonUtils.ZTLog.d(" no init douyin  push plugin");
		}

		try {
			ReflectUtils.reflect("com.gasdk.gup.sharesdk.douyin.MPlatformDYInit").method("InitDouYin", ZTBaseApplication.getInstance());
		}catch(Exception e){
			ZTGiantCommonUtils.ZTLog.d(" no init douyin plugin");
		}
	}
}

package com.umeng.common.message;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Umeng push's device info: the app's own version, read from its package.
 */
public class UmengMessageDeviceConfig {

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

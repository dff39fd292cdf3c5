package com.doding.base.service;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the doding library's analytics events: the analytics service is a stand-in, so
 * each event goes to the log under the tag UmEventManager.
 */
public class UmEventManager {

	public static void showGuideAd(Context context, String value) {
		Log.i("UmEventManager", "showGuideAd:" + value);
	}

	public static void clickGuideAd(Context context, String value) {
		Log.i("UmEventManager", "clickGuideAd:" + value);
	}

	public static void downGuideAd(Context context, String value) {
		Log.i("UmEventManager", "downGuideAd:" + value);
	}
}

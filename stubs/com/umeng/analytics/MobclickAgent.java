package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics and online parameters. The online parameters that Umeng's server
 * would send are kept in the app's SharedPreferences file "umeng_online_config"; sessions go to the
 * log.
 */
public class MobclickAgent {

	public static final String ONLINE_CONFIG = "umeng_online_config";

	/**
	 * The online parameter of that key, or "" when there is none.
	 */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Where the parameters would be synced from the server; there is none here, so the stored ones
	 * stay.
	 */
	public static void updateOnlineConfig(Context context) {
		Log.i("MobclickAgent", "online config: "
				+ context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getAll().keySet());
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "session resumed: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "session paused: " + context.getClass().getSimpleName());
	}
}

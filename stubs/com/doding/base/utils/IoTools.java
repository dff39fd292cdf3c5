package com.doding.base.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the doding library's storage helper: the app's default SharedPreferences.
 */
public class IoTools {

	public static void saveStringInPreferences(String key, String value, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * The stored text, or "" when unset.
	 */
	public static String getStringInPreferences(String key, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	public static void saveIntegerInPreferences(String key, int value, Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}
}

package com.doding.base.model;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the doding library's entry point; the app only creates it.
 */
public class DodingBaseManager {

	public DodingBaseManager(Context context) {
		Log.i("DodingBaseManager", "started for " + context.getPackageName());
	}
}

package com.renrizo.candylink;

import android.content.Context;

/**
 * Gives the application Context, the one MyApplication that the manifest names.
 */
public class ContextUtil {

	public static Context getInstance() {
		return MyApplication.instance;
	}
}

package com.doding.base.utils;

import android.content.Context;

/**
 * Stand-in for the doding library's resource helper.
 */
public class AppTools {

	/**
	 * The id resource of that name in the app's package.
	 */
	public static int getWidgetIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}

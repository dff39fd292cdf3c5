package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for Umeng's push service. Registering gives the device a token, made once and kept in
 * the app's SharedPreferences file "umeng_push", as the push server would.
 */
public class PushAgent {

	private static PushAgent instance;
	private SharedPreferences prefs;
	private boolean enabled;

	private PushAgent(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/**
	 * Where the push server would count an app start.
	 */
	public void onAppStart() {
		Log.i("PushAgent", "app start");
	}

	public void enable() {
		enable(null);
	}

	/**
	 * Turns push on and registers; the callback is given the device token.
	 */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		if (!isRegistered()) {
			prefs.edit().putString("device_token", UUID.randomUUID().toString().replace("-", "")).apply();
		}
		if (callback != null) {
			callback.onRegistered(getRegistrationId());
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return !getRegistrationId().equals("");
	}

	public String getRegistrationId() {
		return prefs.getString("device_token", "");
	}

	/**
	 * Where the push server would be told how long the push connection may idle.
	 */
	public static void sendSoTimeout(Context context, int seconds) {
		Log.i("PushAgent", "so timeout: " + seconds + " s");
	}
}

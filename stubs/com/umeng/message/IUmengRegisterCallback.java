package com.umeng.message;

/**
 * Stand-in for Umeng push's registration callback: it receives the device token.
 */
public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}

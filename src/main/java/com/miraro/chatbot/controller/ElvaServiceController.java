/*
 * Lazily created, synchronized singleton that links the chat network code to the open screen,
 * whose ContentResolver supplies the device id.
 */
package com.miraro.chatbot.controller;

import android.app.Activity;
import android.provider.Settings;

public class ElvaServiceController {
	private static ElvaServiceController instance;

	/** The chat screen that is open; ChatMainActivity sets it. */
	public Activity currentActivity;

	public static synchronized ElvaServiceController getInstance() {
		if (instance == null) {
			instance = new ElvaServiceController();
		}
		return instance;
	}

	/**
	 * Returns a new DeviceInfo on each call; it reads currentActivity only when getDeviceId runs,
	 * so the activity must be set by then.
	 */
	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo();
	}

	public class DeviceInfo {
		/** The device's ANDROID_ID. */
		public String getDeviceId() {
			return Settings.Secure.getString(currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
}

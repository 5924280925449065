/*
 * Lazily created singleton for view helpers; setButtonAlpha changes only the drawn opacity and
 * leaves the button's enabled state to the caller.
 */
package com.dalrolio.chatservice.util;

import android.view.View;

public class CompatibleApiUtil {
	private static CompatibleApiUtil instance;

	public static CompatibleApiUtil getInstance() {
		if (instance == null) {
			instance = new CompatibleApiUtil();
		}
		return instance;
	}

	/**
	 * A disabled button is drawn half transparent.
	 */
	public void setButtonAlpha(View button, boolean enabled) {
		button.setAlpha(enabled ? 1f : 0.5f);
	}
}

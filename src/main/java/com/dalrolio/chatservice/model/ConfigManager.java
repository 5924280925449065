/*
 * Lazily created singleton for UI scaling; the ratio is static, while the switch scaleFontandUI
 * belongs to the shared instance.
 */
package com.dalrolio.chatservice.model;

public class ConfigManager {
	private static ConfigManager instance;

	public static double scaleRatio = 1;

	public boolean scaleFontandUI = false;

	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}
}

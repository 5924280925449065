/*
 * Lazily created singleton holding the current player's uid, which is null until setCurrentUserId
 * runs; the tests set "u1" before opening a bottle.
 */
package com.dalrolio.chatservice.model;

public class UserManager {
	private static UserManager instance;

	private String currentUserId;

	public static UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
}

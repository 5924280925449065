package com.dalrolio.chatservice.controller;

import com.dalrolio.chatservice.host.IHost;

public class ChatServiceController {
	private static ChatServiceController instance;

	public static IHost host;

	public static ChatServiceController getInstance() {
		if (instance == null) {
			instance = new ChatServiceController();
		}
		return instance;
	}

	public static void doHostAction(String action, String uid, String name, String attachmentId,
			boolean returnToChatAfterPopup) {
		host.doHostAction(action, uid, name, attachmentId, returnToChatAfterPopup);
	}
}

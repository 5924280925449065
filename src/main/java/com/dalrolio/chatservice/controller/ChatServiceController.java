/*
 * Static bridge from the chat views to the game: doHostAction passes every argument unchanged to
 * host, which must be set first, as IF.onCreate does.
 */
package com.dalrolio.chatservice.controller;

import com.dalrolio.chatservice.host.IHost;

public class ChatServiceController {
	public static IHost host;

	public static void doHostAction(String action, String uid, String name, String attachmentId,
			boolean returnToChatAfterPopup) {
		host.doHostAction(action, uid, name, attachmentId, returnToChatAfterPopup);
	}
}

/*
 * Lazily created singleton that turns a response's "vipMsgs" array into one chat row per record,
 * in array order.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.ResponseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the VIP chat records of a response into the chat screen.
 */
public class VipChatResponse {
	private static VipChatResponse instance;

	public static synchronized VipChatResponse getInstance() {
		if (instance == null) {
			instance = new VipChatResponse();
		}
		return instance;
	}

	/**
	 * With isRestore the response comes from CBStartCommand, which readies no screen itself.
	 */
	public void handlResponse(ResponseData params, boolean isRestore) {
		// The open screen must be a ChatMainActivity, since the cast assumes it.
		ChatMainActivity activity = (ChatMainActivity) ElvaServiceController.getInstance().currentActivity;
		// Clears the progress indicator and the web view and makes the list visible before any
		// rows are added.
		if (isRestore) {
			activity.removeProgressMain();
			activity.hideWebView();
			activity.showConversation();
		}
		List<ResponseData> records = params.getArray("vipMsgs");
		for (ResponseData record : records) {
			Map<String, String> contentMap = new HashMap<String, String>();
			// A record with "question" is shown as the player's own message, even if it also has
			// "msg"; records with neither key are skipped.
			if (record.containsKey("question")) {
				contentMap.put("msg", record.getUtfString("question"));
				activity.refreshMsgListFromClient(contentMap);
			} else if (record.containsKey("msg")) {
				contentMap.put("msg", record.getUtfString("msg"));
				// timeMillis is stored as text; the row layout binds no timeStamp key, so it does
				// not appear on screen.
				contentMap.put("timeStamp", String.valueOf(record.getLong("timeMillis")));
				// Takes the answer path, so the row gets empty links and replies and no rating,
				// because the record supplies none of those keys.
				activity.refreshMsgListFromServr(contentMap);
			}
		}
	}
}

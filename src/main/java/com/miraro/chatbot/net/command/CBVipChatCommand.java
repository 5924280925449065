/*
 * Requests the VIP chat record with no parameters. On reply it removes the loading animation and
 * hides the web view, passes the data to the shared VIP handler with false, then shows the
 * conversation.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.smartfoxserver.v2.entities.data.SFSObject;

public final class CBVipChatCommand extends AbstractMsgCommand {
	public CBVipChatCommand() {
		param =  new SFSObject();
		commandName = "chat.vip.record";
	}
	@Override
	public void handleResponse(ResponseData params) {
		// 移除动画
		((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).removeProgressMain();
		((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).hideWebView();
		VipChatResponse.getInstance().handlResponse(params, false);
		((ChatMainActivity)ElvaServiceController.getInstance().currentActivity).showConversation();
	}

}

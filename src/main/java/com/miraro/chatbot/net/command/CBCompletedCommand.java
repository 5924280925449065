/*
 * Sends the user's feedback text as an "alice.message.complete" request and logs out of the server
 * once any response arrives.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.core.ResponseData;
import com.miraro.chatbot.core.sfsapi.NetSFS;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.smartfoxserver.v2.entities.data.SFSObject;

public final class CBCompletedCommand extends AbstractMsgCommand {
	public CBCompletedCommand(String contentStr) {
		param =  new SFSObject();
		param.putUtfString("feedback", contentStr);
		commandName = "alice.message.complete";
	}
	@Override
	public void handleResponse(ResponseData params) {
		NetSFS.logout();
	}

}

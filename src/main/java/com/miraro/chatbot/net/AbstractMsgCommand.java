/*
 * Subclasses set commandName and param before NetSFS.send; the name also keys NetSFS's pending
 * map, so responses are matched by name alone.
 */
package com.miraro.chatbot.net;

import com.miraro.chatbot.core.ResponseData;
import com.smartfoxserver.v2.entities.data.ISFSObject;

/**
 * A chat command: NetSFS sends param as the extension request commandName and hands the response
 * to handleResponse on the UI thread.
 */
public abstract class AbstractMsgCommand {
	public ISFSObject param;
	public String commandName;

	public abstract void handleResponse(ResponseData params);
}

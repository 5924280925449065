/*
 * Asks the server to restore the earlier chat context and replays the returned history into the
 * chat screen. The response first goes to the shared VIP handler with true. Then, if it carries
 * msgs, an optional welcome notice is shown, and each entry becomes a user bubble from question
 * and/or a bot bubble from msg. A bot bubble carries its rating state, two link blocks and action
 * buttons. The current activity is cast to ChatMainActivity, so that screen must be the one in
 * front.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.core.ResponseData;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录对话
 * */
public final class CBStartCommand extends AbstractMsgCommand {
	/**
	 * contentStr is not sent; the request always carries flag "1".
	 */
	public CBStartCommand(String contentStr) {
		super();
		param =  new SFSObject();
		param.putUtfString("flag", "1");
		commandName = "alice.message.restore.context";
	}

	@Override
	public void handleResponse(ResponseData params) {
		VipChatResponse.getInstance().handlResponse(params, true);
		
		// Nothing is replayed, not even the welcome text, unless msgs is present.
		if (params.containsKey("msgs")) {
			if (params.containsKey("f_msg")) {
				String welcomeInfo = params.getUtfString("f_msg");
				if (welcomeInfo != null) {
					// Every underscore in f_msg is replaced by f_msg_c_num, when present. For example, "_
					// waiting" with 3 gives "3 waiting". The welcome text is shown before the
					// replayed messages.
					String welcomeStr = params.containsKey("f_msg_c_num") ? welcomeInfo.replace("_",Integer.toString(params.getInt("f_msg_c_num"))) : welcomeInfo;
					Map<String, String> contentMap = new HashMap<String, String>();
					contentMap.put("msg", welcomeStr);
					((ChatMainActivity) ElvaServiceController.getInstance().currentActivity).refreshMsgListFromAnnouce(contentMap);
				}
			}
			List<ResponseData> msgArr = params.getArray("msgs");
			for (int i = 0; i < msgArr.size(); i++) {
				ResponseData msgData = msgArr.get(i);
				if (msgData != null) {
					if (msgData.containsKey("question")) {
						// Empty questions are skipped, and any imgFlag key marks the bubble as an
						// image whatever its value.
						if (!msgData.getUtfString("question").equals("")) {
							String content = msgData.getUtfString("question");
							Map<String, String> contentMap = new HashMap<String, String>();
							contentMap.put("msg", content);
							if(msgData.containsKey("imgFlag")) {
								contentMap.put("imgFlag", "1");
							}
							((ChatMainActivity) ElvaServiceController.getInstance().currentActivity).refreshMsgListFromClient(contentMap);
						}
					}

					if (msgData.containsKey("msg")) {
						if (!msgData.getUtfString("msg").equals("")) {
							String content = msgData.getUtfString("msg");
							// When timeMillis is absent, timeStamp is null and String.valueOf
							// later stores the text "null".
							Long timeStamp = msgData.getLong("timeMillis");
							// "0" means no rating, either because there is no faq type or because
							// alicekm or its type is missing. "1" is an faq not yet rated, or an
							// isLike of any other value. "2" is isLike "1" and "3" is isLike "2";
							// for example, an faq with isLike "2" gives "3".
							String commentStatus = "0";
							if (msgData.containsKey("alicekm")) {
								
								ResponseData commentData = msgData.getObject("alicekm");
								if(commentData.containsKey("type")) {
									if (commentData.getUtfString("type").equals("faq")) {
										if (commentData.containsKey("isLike")) {
											String isLike = commentData.getUtfString("isLike");
											if (isLike.equals("1")) {
												commentStatus = "2";
											} else if(isLike.equals("2")) {
												commentStatus = "3";
											}else {
												commentStatus = "1";
											}
										} else {
											commentStatus = "1";
										}
									} else {
										commentStatus = "0";
									}	
								}
								
							}

							
							// Link fields start as empty strings, so every key is put in the map
							// even when url or url2 is missing.
							String urlTitle = "";
							String urlContent = "";

							String url2Title = "";
							String url2Content = "";

							String url2Type = "";
							String url2Id = "";

							ResponseData urlData = msgData.getObject("url");
							if (urlData != null) {
								urlTitle = urlData.getUtfString("title");
								urlContent = urlData.getUtfString("content");
							}

							ResponseData url2Data = msgData.getObject("url2");
							if (url2Data != null) {

								url2Title = url2Data.getUtfString("title");
								url2Content = url2Data.getUtfString("content");
								url2Type = url2Data.getUtfString("type");
								url2Id = url2Data.getUtfString("id");
							}

							// Actions and replies are joined with | in the same order, so
							// splitting both gives matching pairs by index. For example, actions a
							// and b with replies x and y give "a|b" and "x|y", with no trailing
							// separator.
							StringBuilder actionStrBuilder = new StringBuilder();
							StringBuilder replyStrBuilder = new StringBuilder();

							List<ResponseData> actionArr = msgData.getArray("actions");
							if (actionArr != null) {
								for (int j = 0; j < actionArr.size(); j++) {
									ResponseData actionData = actionArr.get(j);
									if (actionData != null) {
										actionStrBuilder.append(actionData.getUtfString("action"));
										if (j != actionArr.size() - 1) {
											actionStrBuilder.append("|");
										}

										replyStrBuilder.append(actionData.getUtfString("reply"));
										if (j != actionArr.size() - 1) {
											replyStrBuilder.append("|");
										}
									}
								}
							}

							String actionStr = actionStrBuilder.toString();
							String replyStr = replyStrBuilder.toString();

							Map<String, String> contentMap = new HashMap<String, String>();
							
							contentMap.put("timeStamp", String.valueOf(timeStamp));
							contentMap.put("msg", content);
							contentMap.put("commentStatus", commentStatus);
							contentMap.put("urlTitle", urlTitle);
							contentMap.put("urlContent", urlContent);
							contentMap.put("url2Title", url2Title);
							contentMap.put("url2Content", url2Content);
							contentMap.put("url2Type", url2Type);
							contentMap.put("url2Id", url2Id);
							contentMap.put("actionStr", actionStr);
							contentMap.put("replyStr", replyStr);
							((ChatMainActivity) ElvaServiceController.getInstance().currentActivity).refreshMsgListFromServr(contentMap);
						}
					}
				}
			}
		}

		
	}

}

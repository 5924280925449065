/*
 * Calls the chat service makes into the game; in the tests deleteBottle receives uuids joined by
 * "|", such as "a|c", and replyBottleChatContent receives the bottle uuid, recipient uid and text.
 */
package com.dalrolio.chatservice.host;

/**
 * The game that hosts the chat service. The game engine implements it and sets it as
 * ChatServiceController.host.
 */
public interface IHost {
	void deleteBottle(String uuidList);

	String getBottleTimeStr(long time);

	void replyBottleChatContent(String uuid, String toUid, String msg);

	void doHostAction(String action, String uid, String name, String attachmentId, boolean returnToChatAfterPopup);
}

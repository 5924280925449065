/*
 * Plain holder for one bottle; checked marks it for deletion in the bottle list, and chatData
 * starts as an empty mutable list.
 */
package com.dalrolio.chatservice.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One drift bottle and its conversation.
 */
public class BottleItem {
	public String uuid;
	public int serverId;
	public String senderUid;
	public int senderPic;
	public int unreadMsgCount;
	public boolean checked;
	public List<BottleData> chatData = new ArrayList<BottleData>();
}

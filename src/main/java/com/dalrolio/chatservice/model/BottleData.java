/*
 * Plain holder for one chat message; isSelfMsg decides whether its row shows on the right (own) or
 * left side.
 */
package com.dalrolio.chatservice.model;

/**
 * One message of a bottle conversation; time is in seconds.
 */
public class BottleData {
	public boolean isSelfMsg;
	public long time;
	public String msg;
	public String senderName;
	public String senderUid;
	public int senderPic;
}

/*
 * Minimal user record: the uid and the head picture version, which ImageUtil.setHeadImage accepts
 * but does not read.
 */
package com.dalrolio.chatservice.model;

public class UserInfo {
	public String uid;
	public int headPicVer;
}

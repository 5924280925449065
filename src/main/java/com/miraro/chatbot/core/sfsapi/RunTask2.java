/*
 * Sets enter type 1, then connects to the configured server address.
 */
package com.miraro.chatbot.core.sfsapi;

/**
 * 连接服务器的线程
 *
 */
public class RunTask2 implements Runnable {
	public void run() {
		NetSFS.setEnterType(1);
		NetSFS.connect(NetSFS.getIP(),NetSFS.getPort(), "COK1"); 
	}
}

package com.miraro.chatbot.core.sfsapi;

import com.miraro.chatbot.controller.ElvaServiceController;

/**
 * 连接服务器的线程
 *
 */
public class RunTask2 implements Runnable {
	public void run() {
		// getInstance is called before the IP and port are read and before connect is called.
		NetSFS.getInstance();
		new StringBuilder().append("RunTask connect to server IP = ").append(NetSFS.getIP()).append("\n Port = ")
				.append(NetSFS.getPort()).append("\n DeviceId = ")
				.append(ElvaServiceController.getInstance().getDeviceInfo().getDeviceId());
		NetSFS.setEnterType(1);
		NetSFS.connect(NetSFS.getIP(),NetSFS.getPort(), "COK1"); 
	}
}

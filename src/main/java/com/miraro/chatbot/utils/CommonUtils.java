/*
 * Keeps upload progress per file name in a ConcurrentHashMap, so it can be read and written from
 * different threads.
 */
package com.miraro.chatbot.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonUtils {
	private static final Map<String, Integer> fileProcess = new ConcurrentHashMap<String, Integer>();

	/** The upload progress of the file, 0 to 100; 0 until the uploader sets it. */
	public static int getFileProcess(String fileName) {
		Integer process = fileProcess.get(fileName);
		return process == null ? 0 : process;
	}

	public static void setFileProcess(String fileName, int process) {
		fileProcess.put(fileName, process);
	}

	/**
	 * Call this when an upload ends so entries do not build up; afterwards the file reads 0 again.
	 */
	public static void clearUploadFile(String fileName) {
		fileProcess.remove(fileName);
	}
}

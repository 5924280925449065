/*
 * Sends exceptions to the Android log at error level under the tag "chatservice", with their stack
 * traces.
 */
package com.dalrolio.chatservice.util;

import android.util.Log;

public class LogUtil {
	public static void printException(Exception e) {
		Log.e("chatservice", "exception", e);
	}
}

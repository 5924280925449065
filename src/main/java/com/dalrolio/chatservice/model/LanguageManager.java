/*
 * Loads text.properties lazily on the first lookup, as UTF-8, from the same package as this class.
 */
package com.dalrolio.chatservice.model;

import com.dalrolio.chatservice.util.LogUtil;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Texts by key, from the text file shipped with the app. "{0}", "{1}" ... are replaced by the
 * params; a key the file lacks gives the key.
 */
public class LanguageManager {
	private static Properties texts;

	public static String getLangByKey(String key, String... params) {
		// The file is read at most once: if loading fails, the empty Properties object stays, so
		// every later lookup returns its key without retrying.
		if (texts == null) {
			texts = new Properties();
			try {
				texts.load(new InputStreamReader(LanguageManager.class.getResourceAsStream("text.properties"), "UTF-8"));
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		}
		String text = texts.getProperty(key, key);
		// Placeholders are replaced by index, e.g. "Hi {0}, {1}" with "Ann", "Bob" gives "Hi Ann,
		// Bob"; a placeholder with no matching param stays as written.
		for (int i = 0; i < params.length; i++) {
			text = text.replace("{" + i + "}", params[i]);
		}
		return text;
	}
}

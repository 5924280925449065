// Stand-in for SmartFoxServer's Java client API, which is not served: a keyed data object.
package com.smartfoxserver.v2.entities.data;

/**
 * Declares only part of SmartFoxServer's ISFSObject.
 */
public interface ISFSObject {
	boolean containsKey(String key);

	void putUtfString(String key, String value);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putSFSObject(String key, ISFSObject value);

	void putSFSArray(String key, ISFSArray value);

	String getUtfString(String key);

	Integer getInt(String key);

	Long getLong(String key);

	ISFSObject getSFSObject(String key);

	ISFSArray getSFSArray(String key);
}

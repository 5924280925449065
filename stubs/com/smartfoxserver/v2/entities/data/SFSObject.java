// Stand-in for SmartFoxServer's Java client API, which is not served: a keyed data object that
// crosses the connection by Java serialization.
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.HashMap;

public class SFSObject implements ISFSObject, Serializable {
	private final HashMap<String, Object> data = new HashMap<String, Object>();

	public boolean containsKey(String key) {
		return data.containsKey(key);
	}

	public void putUtfString(String key, String value) {
		// A null value is stored like any other, whereas SmartFoxServer's SFSObject rejects null
		// and offers putNull instead.
		data.put(key, value);
	}

	public void putInt(String key, int value) {
		data.put(key, value);
	}

	public void putLong(String key, long value) {
		data.put(key, value);
	}

	public void putSFSObject(String key, ISFSObject value) {
		data.put(key, value);
	}

	public void putSFSArray(String key, ISFSArray value) {
		data.put(key, value);
	}

	public String getUtfString(String key) {
		return (String) data.get(key);
	}

	public Integer getInt(String key) {
		return (Integer) data.get(key);
	}

	public Long getLong(String key) {
		return (Long) data.get(key);
	}

	public ISFSObject getSFSObject(String key) {
		return (ISFSObject) data.get(key);
	}

	public ISFSArray getSFSArray(String key) {
		return (ISFSArray) data.get(key);
	}
}

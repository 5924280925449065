// Stand-in for SmartFoxServer's Java client API, which is not served: a list of data objects.
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds only objects, unlike SmartFoxServer's SFSArray, which takes every supported type.
 */
public class SFSArray implements ISFSArray, Serializable {
	private final ArrayList<ISFSObject> data = new ArrayList<ISFSObject>();

	public int size() {
		return data.size();
	}

	public void addSFSObject(ISFSObject value) {
		data.add(value);
	}

	public ISFSObject getSFSObject(int index) {
		return data.get(index);
	}
}

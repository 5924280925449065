// Stand-in for SmartFoxServer's Java client API, which is not served: a list of data objects.
package com.smartfoxserver.v2.entities.data;

/**
 * Declares only part of SmartFoxServer's ISFSArray.
 */
public interface ISFSArray {
	int size();

	void addSFSObject(ISFSObject value);

	ISFSObject getSFSObject(int index);
}

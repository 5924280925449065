// Stand-in for SmartFoxServer's Java client API, which is not served: an event from the server.
package sfs2x.client.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Arguments come as alternating key and value pairs here, while the SmartFoxServer client's
 * SFSEvent takes them as a map.
 */
public class SFSEvent implements Serializable {
	public static final String CONNECTION = "connection";
	public static final String CONNECTION_LOST = "connectionLost";
	public static final String LOGIN = "login";
	public static final String LOGIN_ERROR = "loginError";
	public static final String LOGOUT = "logout";
	public static final String EXTENSION_RESPONSE = "extensionResponse";

	private final String type;
	private final HashMap<String, Object> arguments = new HashMap<String, Object>();

	/** keysAndValues: key, value, key, value ... */
	public SFSEvent(String type, Object... keysAndValues) {
		this.type = type;
		for (int i = 0; i < keysAndValues.length; i += 2) {
			arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	public String getType() {
		return type;
	}

	public Map<String, Object> getArguments() {
		return arguments;
	}
}

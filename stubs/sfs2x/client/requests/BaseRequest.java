// Stand-in for SmartFoxServer's Java client API, which is not served: a request to the server,
// sent by Java serialization.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.Serializable;

public class BaseRequest implements Serializable {
	public static final String LOGIN = "login";
	public static final String EXTENSION = "extension";
	public static final String LOGOUT = "logout";

	public final String type;
	public final ISFSObject params;

	protected BaseRequest(String type, ISFSObject params) {
		this.type = type;
		this.params = params == null ? new SFSObject() : params;
	}
}

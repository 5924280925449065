// Stand-in for SmartFoxServer's Java client API, which is not served.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class LoginRequest extends BaseRequest {
	public final String userName;
	public final String zoneName;

	/**
	 * The password is ignored here, while the SmartFoxServer client's LoginRequest sends it to the
	 * server.
	 */
	public LoginRequest(String userName, String password, String zoneName, ISFSObject params) {
		super(LOGIN, params);
		this.userName = userName;
		this.zoneName = zoneName;
	}
}

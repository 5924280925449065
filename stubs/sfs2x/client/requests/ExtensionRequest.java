// Stand-in for SmartFoxServer's Java client API, which is not served.
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class ExtensionRequest extends BaseRequest {
	public final String extCmd;

	public ExtensionRequest(String extCmd, ISFSObject params) {
		super(EXTENSION, params);
		this.extCmd = extCmd;
	}
}

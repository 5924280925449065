// Stand-in for SmartFoxServer's Java client API, which is not served.
package sfs2x.client.requests;

public class LogoutRequest extends BaseRequest {
	public LogoutRequest() {
		super(LOGOUT, null);
	}
}

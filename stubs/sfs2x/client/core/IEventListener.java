// Stand-in for SmartFoxServer's Java client API, which is not served.
package sfs2x.client.core;

public interface IEventListener {
	void dispatch(SFSEvent event);
}

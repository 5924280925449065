// Stand-in for the Adjust SDK's event, an ad tracking service that is not served.
package com.adjust.sdk;

public class AdjustEvent {
	final String token;

	public AdjustEvent(String eventToken) {
		token = eventToken;
	}
}

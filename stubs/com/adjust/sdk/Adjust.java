// Stand-in for the Adjust SDK, an ad tracking service that is not served: it logs what it would send.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	public static void trackEvent(AdjustEvent event) {
		Log.i("Adjust", "trackEvent " + event.token);
	}
}

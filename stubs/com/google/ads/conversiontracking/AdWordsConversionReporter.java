// Stand-in for AdWords conversion tracking, an ad service that is not served: it logs what it would send.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
	public static void reportWithConversionId(Context context, String conversionId, String label, String value,
			boolean isRepeatable) {
		// context is unused here; the AdWords reporter needs it to send the conversion ping.
		Log.i("AdWordsConversion", conversionId + " " + label + " " + value + " " + isRepeatable);
	}
}

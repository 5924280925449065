/*
 * Subclasses supply the channel name and the purchase-history and SNS login methods; the shared
 * methods only write debug log lines.
 */
package org.hcg.stac.empire.publish;

import android.util.Log;

/**
 * The base of a publish channel. The game's own tracker is not part of this project, so the
 * tracking calls log what they are given.
 */
public abstract class AbstractPublishImpl {
	private static final String TAG = "AbstractPublishImpl";

	public abstract String getPublishChannel();

	public abstract void queryHistoryPurchase();

	public abstract void loginSNS(String pf);

	public abstract void logoutSNS(String pf);

	public void initlize() {
		// Calls the subclass's getPublishChannel, so a subclass must be able to answer it before
		// any of its own setup runs.
		Log.d(TAG, "initlize " + getPublishChannel());
	}

	public void triggerEventAchievedLevel(int newLevel) {
		Log.d(TAG, "triggerEventAchievedLevel " + newLevel);
	}

	public void triggerEventPurchase(String cost, String itemId) {
		Log.d(TAG, "triggerEventPurchase " + cost + " " + itemId);
	}

	public void trackEvent(String eventId) {
		Log.d(TAG, "trackEvent " + eventId);
	}
}

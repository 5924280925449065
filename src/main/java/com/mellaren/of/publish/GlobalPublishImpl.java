/*
 * Global-market publishing hooks: each override first runs the base AbstractPublishImpl behaviour,
 * then adds third-party reporting. Purchases are reported as AdWords conversions, and a fixed set
 * of milestone event IDs go to Adjust. Purchase-history queries are forwarded to the IF activity's
 * payment object on the UI thread. VK login and logout are handled only when the platform string
 * is "vk".
 */
package com.mellaren.of.publish;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.vk.sdk.VKSdk;

import org.hcg.IF.IF;
import org.hcg.stac.empire.publish.AbstractPublishImpl;

public class GlobalPublishImpl extends AbstractPublishImpl {

	public GlobalPublishImpl() {
		super();
	}
    
    @Override
    public void initlize() {
		super.initlize();
	}

	@Override
	public String getPublishChannel() {
		return "market_global";
	}

	@Override
	public void triggerEventAchievedLevel(final int newLevel) {
		super.triggerEventAchievedLevel(newLevel);
	}

	
	@Override
	public void triggerEventPurchase(final String cost, final String itemId) {
		super.triggerEventPurchase(cost, itemId);
		
		// The cost string is reported as the conversion value, and the final true marks the
		// conversion as repeatable, so every purchase is counted.
		AdWordsConversionReporter.reportWithConversionId(IF.getInstance().getApplicationContext(),
				"YOUR_CONVERSION_ID",
				"YOUR_CONVERSION_LABEL",
				cost,
				true);
	}

	@Override
	public void trackEvent(String eventId){
		super.trackEvent(eventId);
		// An empty token means the event ID is unmapped. The IDs are distinct, so at most one
		// branch sets a token: "first_pay" gets its token, while "reach_level_5" sends nothing to
		// Adjust.
		String eventToken = "";
		if("two_days_login".equals(eventId)){
			eventToken = "2mkgqc";
		}
		
		if("tutorial_over".equals(eventId)){
			eventToken = "9a546m";
		}
		
		if("first_pay".equals(eventId)){
			eventToken = "2x8vwt";
		}
		
		if("reach_level_4".equals(eventId)){
			eventToken = "b4qqdn";
		}
		
		if("reach_level_6".equals(eventId)){
			eventToken = "6997pw";
		}
		
		// Only mapped events reach Adjust; all others go to the base tracker alone.
		if (!"".equals(eventToken)) {
			Adjust.trackEvent(new AdjustEvent(eventToken));
		}
	}
	
	@Override
	public void queryHistoryPurchase(){
		// The query is posted to the UI thread, m_payment is null-checked there, and any exception
		// from the query is printed rather than thrown.
		IF.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (IF.getInstance().m_payment != null) {
						IF.getInstance().m_payment.queryPurchaseOrder();
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		});
	}
	
	@Override
	public void loginSNS(final String pf) {
		// Any platform string other than "vk" is ignored; VK login starts from the IF activity
		// with these permission scopes.
		if ("vk".equals(pf)) {
			String[] sMyScope = new String[] {
					"friends",
					"wall",
					"photos",
                    "nohttps"
			};
			
			VKSdk.login(IF.getInstance(), sMyScope);
		}
	}
	
	@Override
	public void logoutSNS(final String pf) {
		// Logout applies only to "vk"; for other platforms this does nothing.
		if ("vk".equals(pf)) {
			VKSdk.logout();
		}
		
	}
	
}

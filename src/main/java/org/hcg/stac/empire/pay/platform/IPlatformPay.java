/*
 * Contract for a payment platform: initialize it with the publish channel key, then call pay once
 * per item.
 */
package org.hcg.stac.empire.pay.platform;

import org.hcg.stac.empire.pay.PayItemData;

public interface IPlatformPay {
	void initPlatformInfo(String publishKey);

	void pay(PayItemData payItem);
}

/*
 * Starts a PayPal checkout for an in-game purchase. pay builds a PayPalPayment from the item data
 * and launches the PayPal SDK's PaymentActivity from the IF singleton activity, using the shared
 * static configuration. The outcome is delivered to IF's onActivityResult, tagged with
 * REQUEST_CODE_PAYMENT.
 */
package com.mellaren.of.pay;

import android.content.Intent;
import android.util.Log;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

import org.hcg.IF.IF;
import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.pay.platform.IPlatformPay;

public class PlatformPay implements IPlatformPay {
	public static final String   CONFIG_CLIENT_ID              = "YOUR_PAYPAL_CLIENT_ID";
	public static final String   CONFIG_ENVIRONMENT            = "live";
	/**
	 * Request code used to match the PayPal result delivered back to IF's onActivityResult.
	 */
	public static final int      REQUEST_CODE_PAYMENT          = 584085257;
	
	/**
	 * Built once at class load and attached to every payment intent, so one environment and client
	 * ID apply to all purchases.
	 */
	public static PayPalConfiguration config = new PayPalConfiguration()
	.environment(CONFIG_ENVIRONMENT)
	.clientId(CONFIG_CLIENT_ID);
	
	public static String last_product_id = null;
	
	@Override
	public void initPlatformInfo(String publishKey)
	{
		Log.d("IPlatformPay", "IPlatformPay.PlatformPay.initPlatformInfo");
	}
	
	@Override
	public void pay(final PayItemData payItem)
	{
		Log.d("IPlatformPay", "IPlatformPay.PlatformPay.pay");
		
		IF context = IF.getInstance();
		// With no activity to launch from, the purchase is dropped after logging.
		if (context == null)
		{
			Log.d("IPlatformPay", "IPlatformPay.PlatformPay.pay.fail (activity == null)");
			return;
		}
	
		final String presentType = "Golds";
		final int gold = payItem.getCoin();
		// The charged amount comes from getGoldNum in USD, while the description uses getCoin: for
		// example, coin 500 gives "500 Golds". The "sale" intent captures payment immediately.
		final PayPalPayment thingToBuy = new PayPalPayment(
				new BigDecimal(payItem.getGoldNum()), 
				"USD", 
				"" + gold + " " + presentType,
				"sale");

		final Intent intent = new Intent(context, PaymentActivity.class);
		// These extra keys are the ones PaymentActivity reads for its configuration and the
		// payment to show.
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
		intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);
		context.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
}

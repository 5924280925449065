/*
 * Builds IF with Robolectric before each test and checks what its platformPay and publishImpl do.
 * The activities they start are read from Robolectric's shadow, and the lines they log are read
 * per tag from ShadowLog. launch clears the log after setup, so each test sees only the lines its
 * own calls produce.
 */
package org.hcg.IF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellaren.of.pay.PlatformPay;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKServiceActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.hcg.stac.empire.pay.PayItemData;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IFTest {
	private ActivityController<IF> controller;
	private IF game;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(IF.class).setup();
		game = controller.get();
		ShadowLog.clear();
	}

	/**
	 * Ends every message with "\n", so one line reads "msg\n" and no lines read "".
	 */
	private String log(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void payStartsPayPalForResult() throws Exception {
		// PayItemData(500, "4.99") becomes a USD sale of "4.99", described as "500 Golds", in the
		// PayPal payment extra.
		game.platformPay.pay(new PayItemData(500, "4.99"));
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(PlatformPay.REQUEST_CODE_PAYMENT, started.requestCode);
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		JSONObject payment = ((PayPalPayment) started.intent.getParcelableExtra("com.paypal.android.sdk.payment"))
				.toJSONObject();
		assertEquals("4.99", payment.getString("amount"));
		assertEquals("USD", payment.getString("currency_code"));
		assertEquals("500 Golds", payment.getString("short_description"));
		assertEquals("sale", payment.getString("intent"));
	}

	@Test
	public void payWithoutGameDropsThePurchase() {
		// With the activity destroyed, a new PlatformPay has no activity, so it starts nothing and
		// logs the failure.
		controller.pause().stop().destroy();
		new PlatformPay().pay(new PayItemData(500, "4.99"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		assertTrue(log("IPlatformPay").contains("pay.fail (activity == null)"));
	}

	@Test
	public void trackEventSendsListedTokensOnly() {
		// Both events reach the base log, but only tutorial_over goes on to Adjust with a token.
		game.publishImpl.trackEvent("tutorial_over");
		game.publishImpl.trackEvent("unknown_event");
		assertEquals("trackEvent tutorial_over\ntrackEvent unknown_event\n", log("AbstractPublishImpl"));
		assertEquals("trackEvent 9a546m\n", log("Adjust"));
	}

	@Test
	public void purchaseReachesBaseThenAdWords() {
		game.publishImpl.triggerEventPurchase("4.99", "item7");
		assertEquals("triggerEventPurchase 4.99 item7\n", log("AbstractPublishImpl"));
		// The AdWords line gives the id, label, value and repeatable flag, in that order.
		assertEquals("YOUR_CONVERSION_ID YOUR_CONVERSION_LABEL 4.99 true\n", log("AdWordsConversion"));
	}

	@Test
	public void restoreAsksTheStoreOnUiThread() {
		game.publishImpl.queryHistoryPurchase();
		// The store query is posted to the main looper and only runs, and logs, once the looper
		// idles.
		ShadowLooper.idleMainLooper();
		assertEquals("queryPurchaseOrder: no unfinished order\n", log("StorePayment"));
	}

	@Test
	public void vkSignInOnlyForVk() {
		// A non-VK name starts no activity; "vk" starts VKServiceActivity with the scope list
		// under "arg2".
		game.publishImpl.loginSNS("facebook");
		assertNull(shadowOf(game).getNextStartedActivityForResult());
		game.publishImpl.loginSNS("vk");
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(VKServiceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Arrays.asList("friends", "wall", "photos", "nohttps", "offline"),
				intent.getStringArrayListExtra("arg2"));

		Map<String, String> token = new HashMap<String, String>();
		token.put("access_token", "token");
		token.put("user_id", "1");
		// Saving the token makes it current, so the two logouts below can be told apart: facebook
		// leaves it and vk clears it.
		VKAccessToken.tokenFromParameters(token).save();
		game.publishImpl.logoutSNS("facebook");
		assertNotNull(VKAccessToken.currentToken());
		game.publishImpl.logoutSNS("vk");
		assertNull(VKAccessToken.currentToken());
	}

	@Test
	public void channelAndLevel() {
		assertEquals("market_global", game.publishImpl.getPublishChannel());
		game.publishImpl.triggerEventAchievedLevel(4);
		assertEquals("triggerEventAchievedLevel 4\n", log("AbstractPublishImpl"));
	}
}

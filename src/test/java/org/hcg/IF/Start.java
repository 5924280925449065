package org.hcg.IF;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.hcg.stac.empire.pay.PayItemData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the game engine's part and no more, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static void print(String what, Intent intent) {
		System.out.println(what + ": " + intent.getComponent().getClassName() + " " + intent.getExtras());
	}

	@Test
	public void start() {
		IF game = Robolectric.buildActivity(IF.class).setup().get();
		game.platformPay.pay(new PayItemData(500, "4.99"));
		print("pay", shadowOf(game).getNextStartedActivity());
		game.publishImpl.trackEvent("first_pay");
		game.publishImpl.loginSNS("vk");
		print("VK sign-in", shadowOf(game).getNextStartedActivity());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("log " + item.tag + ": " + item.msg);
		}
	}
}

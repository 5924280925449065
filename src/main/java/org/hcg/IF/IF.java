/*
 * instance holds the running activity, so other code reaches the pay and publish objects through
 * getInstance, which returns null before onCreate and after onDestroy.
 */
package org.hcg.IF;

import android.app.Activity;
import android.os.Bundle;

import com.dalrolio.chatservice.controller.ChatServiceController;
import com.mellaren.of.pay.PlatformPay;
import com.mellaren.of.publish.GlobalPublishImpl;

import org.hcg.stac.empire.pay.StorePayment;

/**
 * The game's launcher activity. It draws nothing: the game engine would. It holds the pay and
 * publish parts so that the engine can reach them, and hosts the chat service.
 */
public class IF extends Activity {
	private static IF instance;

	public StorePayment m_payment;
	public GlobalPublishImpl publishImpl;
	public PlatformPay platformPay;

	public static IF getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		m_payment = new StorePayment();
		// initlize runs before getPublishChannel is read for the pay setup below.
		publishImpl = new GlobalPublishImpl();
		publishImpl.initlize();
		platformPay = new PlatformPay();
		platformPay.initPlatformInfo(publishImpl.getPublishChannel());
		// The tests build this activity first so that the bottle screen has a host for its
		// actions.
		ChatServiceController.host = new ChatServiceHost();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}

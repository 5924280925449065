/*
 * Application subclass whose only startup work is that VKSdk initialization, done with the
 * application object.
 */
package org.hcg.IF;

import android.app.Application;

import com.vk.sdk.VKSdk;

/**
 * VKSdk.initialize must be called from an Application's onCreate.
 */
public class IFApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		VKSdk.initialize(this);
	}
}

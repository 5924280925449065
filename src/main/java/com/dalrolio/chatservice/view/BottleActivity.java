/*
 * Hosts the bottle chat fragment and asks it to save its state whenever the activity pauses, which
 * keeps the draft text from one opening to the next.
 */
package com.dalrolio.chatservice.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalrolio.chatservice.R;

/**
 * Shows BottleFragment for BottleView's current bottle under the action bar.
 */
public class BottleActivity extends FragmentActivity {
	public BottleFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.db__bottle_activity);
		// Only on a fresh start: after re-creation the fragment manager restores the fragment
		// itself, so adding it here as well would show two.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.db__fragmentHolder, new BottleFragment()).commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This class never assigns fragment itself; saving is skipped while nothing has set it.
		if (fragment != null) {
			fragment.saveState();
		}
	}
}

/*
 * Base for screens inside BottleActivity. It finds the activity's own title and button views and
 * gives subclasses empty hooks, a usable-height measure and a one-shot init timer.
 */
package com.dalrolio.chatservice.view.actionbar;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.TextView;

import com.dalrolio.chatservice.R;
import com.dalrolio.chatservice.view.BottleActivity;

/**
 * A screen under the activity's own action bar (title label, member select button).
 */
public class ActionBarFragment extends Fragment {
	protected BottleActivity activity;
	/** The usable height once measured, -1 until then. */
	protected int usableHeight = -1;
	public boolean inited = false;
	protected int timerDelay = 0;

	public TextView getTitleLabel() {
		// Searches the whole activity rather than this fragment's view, and returns null when the
		// layout lacks the id.
		return (TextView) getActivity().findViewById(R.id.db__titleLabel);
	}

	public Button getMemberSelectButton() {
		return (Button) getActivity().findViewById(R.id.db__memberSelectButton);
	}

	/**
	 * Empty hook; BottleActivity calls it from onPause.
	 */
	public void saveState() {
	}

	/**
	 * The height that the screen has now, which the keyboard shrinks.
	 */
	public int computeUsableHeight() {
		// Gives 0 before the view exists.
		return getView() == null ? 0 : getView().getHeight();
	}

	protected void onBecomeVisible() {
	}

	/**
	 * After timerDelay ms the screen counts as inited.
	 */
	protected void startTimer() {
		// The runnable is posted to the main thread, so inited becomes true on a later pass of the
		// main loop even when timerDelay is 0; nothing here resets it.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				inited = true;
			}
		}, timerDelay);
	}
}

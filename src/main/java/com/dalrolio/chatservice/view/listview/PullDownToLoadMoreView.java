/*
 * A plain FrameLayout kept for its API: the setters accept their flags and listener but store
 * nothing.
 */
package com.dalrolio.chatservice.view.listview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps a list. Pull-down refresh is not part of this project: the bottle chat turns it off, so
 * the view only wraps and its settings change nothing.
 */
public class PullDownToLoadMoreView extends FrameLayout {
	/**
	 * Callback type for loading more rows; this class never invokes it.
	 */
	public interface ListViewLoadListener {
		void refreshData();
	}

	public PullDownToLoadMoreView(Context context) {
		super(context);
	}

	public void setTopViewInitialize(boolean topViewInitialize) {
	}

	public void setAllowPullDownRefersh(boolean allowPullDownRefersh) {
	}

	public void setBottomViewWithoutScroll(boolean bottomViewWithoutScroll) {
	}

	public void setListViewLoadListener(ListViewLoadListener listViewLoadListener) {
	}
}

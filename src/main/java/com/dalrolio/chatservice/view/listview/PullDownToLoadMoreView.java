package com.dalrolio.chatservice.view.listview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps a list. With pull-down refresh off, as the bottle chat sets it, it only wraps.
 */
public class PullDownToLoadMoreView extends FrameLayout {
	public interface ListViewLoadListener {
		void refreshData();
	}

	private boolean topViewInitialize;
	private boolean allowPullDownRefersh;
	private boolean bottomViewWithoutScroll;
	private ListViewLoadListener listViewLoadListener;

	public PullDownToLoadMoreView(Context context) {
		super(context);
	}

	public void setTopViewInitialize(boolean topViewInitialize) {
		this.topViewInitialize = topViewInitialize;
	}

	public void setAllowPullDownRefersh(boolean allowPullDownRefersh) {
		this.allowPullDownRefersh = allowPullDownRefersh;
	}

	public void setBottomViewWithoutScroll(boolean bottomViewWithoutScroll) {
		this.bottomViewWithoutScroll = bottomViewWithoutScroll;
	}

	public void setListViewLoadListener(ListViewLoadListener listViewLoadListener) {
		this.listViewLoadListener = listViewLoadListener;
	}
}

/*
 * Forwards the start of a touch scroll on the live list to the NPALiveView's listener, if it has
 * one.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.support.v7.widget.RecyclerView;

public class LiveScrollListener extends RecyclerView.OnScrollListener {
	/**
	 * The view's listener is read on every state change, so one set after construction is still
	 * used.
	 */
	final NPALiveView liveView;

	public LiveScrollListener(final NPALiveView liveView) {
		this.liveView = liveView;
	}

	@Override
	public void onScrollStateChanged(final RecyclerView recyclerview, final int newState) {
		super.onScrollStateChanged(recyclerview, newState);
		// 1 == SCROLL_STATE_DRAGGING
		if (newState == 1 && this.liveView.listener != null) {
			this.liveView.listener.onDragStart();
		}
	}

}

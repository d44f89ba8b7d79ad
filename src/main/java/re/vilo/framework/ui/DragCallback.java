package re.vilo.framework.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

/**
 * ViewDragHelper callback of VSlidingPaneLayout: the slide view is dragged up and down between
 * its laid-out top (open) and the layout's bottom edge (closed).
 */
class DragCallback extends ViewDragHelper.Callback {
	final VSlidingPaneLayout layout;

	DragCallback(VSlidingPaneLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		return child == layout.slideView;
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return layout.getHeight();
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		// Only downward from the open position, and no further than the bottom edge.
		return Math.max(0, Math.min(top, layout.getHeight()));
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		return child.getLeft();
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		layout.updateSlideOffset(changedView, top);
		layout.invalidate();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// A downward fling faster than the fling threshold, or a release past half the height,
		// closes the pane; anything else springs back open.
		int height = layout.getHeight();
		boolean close = yvel > layout.flingVelocity
				|| (yvel >= 0 && releasedChild.getTop() > height / 2);
		layout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), close ? height : 0);
		layout.invalidate();
	}

	@Override
	public void onViewDragStateChanged(int state) {
		if (state != ViewDragHelper.STATE_IDLE || layout.slideView == null) {
			return;
		}
		if (layout.slideView.getTop() >= layout.getHeight()) {
			layout.slideState = SlideState.CLOSED;
			if (layout.panelListener != null) {
				layout.panelListener.onPanelClosed(layout.slideView);
			}
		} else {
			layout.slideState = SlideState.OPENED;
			if (layout.panelListener != null) {
				layout.panelListener.onPanelOpened(layout.slideView);
			}
		}
	}
}

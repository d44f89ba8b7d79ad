/*
 * Turns ViewDragHelper callbacks into state changes on an HSlidingPaneLayout, reading and writing
 * the layout's fields directly. A touch can grab only the layout's capture view, while an edge
 * drag always captures the slideable view. During a drag each new left edge is clamped between the
 * padded start and that start plus the slide range, then passed to onPanelDragged. On release the
 * view settles fully open or fully closed. Once the helper is idle again, the layout's open or
 * closed callbacks fire and the preserved open state is recorded.
 */
package re.vilo.framework.ui;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class DragCallback2 extends ViewDragHelper.Callback {
    final HSlidingPaneLayout mLayout;

    DragCallback2(HSlidingPaneLayout layout) {
        mLayout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // While mIsUnableToDrag is set, no touch capture starts at all, whichever child is
        // touched.
        if (mLayout.mIsUnableToDrag) {
            return false;
        }

        return child == mLayout.mCaptureView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // The state argument is ignored and the helper is asked directly; the settled position is
        // judged only when it reports 0, the idle state.
        if (mLayout.mDragHelper.getViewDragState() != 0) {
            return;
        }
        // Only an offset of exactly 0 counts as closed; any other value, even a partial one, is
        // treated as open.
        if (mLayout.mSlideOffset == 0.0F) {
            mLayout.updateObscuredViewsVisibility(mLayout.mSlideableView);
            mLayout.dispatchOnPanelClosed(mLayout.mSlideableView);

            mLayout.mPreservedOpenState = false;
        } else {
            mLayout.dispatchOnPanelOpened(mLayout.mSlideableView);

            mLayout.mPreservedOpenState = true;
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        // Every child is made visible before the pane moves, so views behind it show while it
        // slides; the closed branch of onViewDragStateChanged recalculates the obscured views
        // afterwards.
        mLayout.setAllChildrenVisible();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        mLayout.onPanelDragged(left);
        mLayout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        HSlidingPaneLayout.LayoutParams lp = (HSlidingPaneLayout.LayoutParams) releasedChild.getLayoutParams();

        int left = mLayout.getPaddingLeft() + lp.leftMargin;
        // A rightward fling opens the pane and any leftward fling closes it. With zero velocity
        // the pane opens only if it is more than half open; for example, offset 0.6 settles at
        // padding plus margin plus mSlideRange.
        if ((xvel > 0.0F) || ((xvel == 0.0F) && (mLayout.mSlideOffset > 0.5F))) {
            left += mLayout.mSlideRange;
        }

        mLayout.mDragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        // A redraw is requested so the settle animation started above gets drawn.
        mLayout.invalidate();
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        return mLayout.mSlideRange;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        HSlidingPaneLayout.LayoutParams lp = (HSlidingPaneLayout.LayoutParams) mLayout.mSlideableView.getLayoutParams();

        // The slideable view's margins bound every captured child. Example: padding 10, margin 0,
        // range 300 gives limits 10..310, so -50 becomes 10 and 400 becomes 310.
        int newLeft = Math.max(mLayout.getPaddingLeft() + lp.leftMargin, left);

        int startBound = mLayout.getPaddingLeft() + lp.leftMargin;
        int endBound = startBound + mLayout.mSlideRange;
        newLeft = Math.min(newLeft, endBound);

        return newLeft;
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        // tryCaptureView accepts only mCaptureView, but an edge swipe captures the slideable view
        // instead.
        mLayout.mDragHelper.captureChildView(mLayout.mSlideableView, pointerId);
    }
}

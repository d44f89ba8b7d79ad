package re.vilo.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Horizontal sliding pane, after the support library's SlidingPaneLayout: the last child is the
 * sliding pane (mSlideableView, also the view a drag captures), the children before it lie under
 * it. A drag that starts at the left edge moves the pane to the right; released past half way
 * (or flung right) it settles open, at mSlideRange, otherwise back closed at its laid-out place.
 * DragCallback2 is the drag helper's callback.
 */
public class HSlidingPaneLayout extends ViewGroup {
	/** Minimum fling speed in dp per second. */
	private static final int MIN_FLING_VELOCITY = 400;

	View mSlideableView;
	View mCaptureView;
	/** 0 when the pane lies in place (closed), 1 when it is slid fully open. */
	float mSlideOffset = 0.0f;
	/** How far the pane can move, in pixels. */
	int mSlideRange;
	boolean mIsUnableToDrag;
	boolean mPreservedOpenState;
	final ViewDragHelper mDragHelper;

	private boolean mSlideEnabled = true;
	private PanelSlideListener mPanelSlideListener;

	public HSlidingPaneLayout(Context context) {
		this(context, null);
	}

	public HSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		ViewCompat.setAccessibilityDelegate(this, new SlidingPaneAccessibilityHelper(this));
		ViewCompat.setImportantForAccessibility(this, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);

		mDragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback2(this));
		mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
		mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
	}

	public void setPanelListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	public void setSlideEnabled(boolean enabled) {
		mSlideEnabled = enabled;
	}

	public boolean isSlideable() {
		return mSlideEnabled && mSlideableView != null;
	}

	public boolean isOpen() {
		return mSlideOffset == 1.0f;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// The newest child is the pane.
		mSlideableView = child;
		mCaptureView = child;
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		if (child == mSlideableView) {
			mSlideableView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
			mCaptureView = mSlideableView;
		}
	}

	void dispatchOnPanelSlide(View panel) {
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelSlide(panel, mSlideOffset);
		}
	}

	void dispatchOnPanelOpened(View panel) {
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelOpened(panel);
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchOnPanelClosed(View panel) {
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelClosed(panel);
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	/**
	 * Children fully covered by an opaque, closed pane are made INVISIBLE so they are not drawn;
	 * all others are VISIBLE.
	 */
	void updateObscuredViewsVisibility(View panel) {
		boolean covers = panel != null && isOpaque(panel) && mSlideOffset == 0.0f
				&& panel.getLeft() <= getPaddingLeft() && panel.getRight() >= getWidth() - getPaddingRight()
				&& panel.getTop() <= getPaddingTop() && panel.getBottom() >= getHeight() - getPaddingBottom();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child == panel) {
				break;
			}
			child.setVisibility(covers ? INVISIBLE : VISIBLE);
		}
	}

	void setAllChildrenVisible() {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == INVISIBLE) {
				child.setVisibility(VISIBLE);
			}
		}
	}

	private static boolean isOpaque(View v) {
		if (v.isOpaque()) {
			return true;
		}
		Drawable bg = v.getBackground();
		return bg != null && bg.getOpacity() == android.graphics.PixelFormat.OPAQUE;
	}

	/**
	 * The pane's new left edge, from the drag helper; turned into mSlideOffset.
	 */
	void onPanelDragged(int newLeft) {
		if (mSlideableView == null) {
			mSlideOffset = 0.0f;
			return;
		}
		LayoutParams lp = (LayoutParams) mSlideableView.getLayoutParams();
		int startBound = getPaddingLeft() + lp.leftMargin;
		mSlideOffset = mSlideRange > 0 ? (float) (newLeft - startBound) / mSlideRange : 0.0f;
		dispatchOnPanelSlide(mSlideableView);
	}

	/**
	 * The pane never dims the views under it.
	 */
	boolean isDimmed(View child) {
		return false;
	}

	/**
	 * Slides the pane fully open (to the right); the listener hears onPanelOpened when it settles.
	 */
	public boolean openPane() {
		return smoothSlideTo(1.0f);
	}

	/**
	 * Slides the pane back in place; the listener hears onPanelClosed when it settles.
	 */
	public boolean closePane() {
		return smoothSlideTo(0.0f);
	}

	boolean smoothSlideTo(float slideOffset) {
		if (mSlideableView == null) {
			return false;
		}
		LayoutParams lp = (LayoutParams) mSlideableView.getLayoutParams();
		int x = (int) (getPaddingLeft() + lp.leftMargin + slideOffset * mSlideRange);
		if (mDragHelper.smoothSlideViewTo(mSlideableView, x, mSlideableView.getTop())) {
			setAllChildrenVisible();
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		int innerHeight = height - getPaddingTop() - getPaddingBottom();
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int childWidth = Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin);
			int childHeight = Math.max(0, innerHeight - lp.topMargin - lp.bottomMargin);
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int left = getPaddingLeft() + lp.leftMargin;
			int top = getPaddingTop() + lp.topMargin;
			if (child == mSlideableView) {
				// The pane can travel its whole width, so fully open it lies beyond the right
				// edge.
				mSlideRange = child.getMeasuredWidth() + lp.rightMargin;
				left += (int) (mSlideOffset * mSlideRange);
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSlideable()) {
			mDragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Only a gesture that starts at the left edge may drag the pane; others go to the
			// children.
			mIsUnableToDrag = ev.getX() > mDragHelper.getEdgeSize();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mDragHelper.cancel();
			return false;
		}
		try {
			return mDragHelper.shouldInterceptTouchEvent(ev);
		} catch (Throwable e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSlideable()) {
			return super.onTouchEvent(ev);
		}
		try {
			mDragHelper.processTouchEvent(ev);
		} catch (Throwable e) {
			return false;
		}
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
	}
}

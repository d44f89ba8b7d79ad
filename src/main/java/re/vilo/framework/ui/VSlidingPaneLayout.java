/*
 * Container that lays every child over its full bounds and lets one slide view be dragged
 * vertically with a ViewDragHelper. Touches reach the helper only when a slide view is set and
 * sliding is enabled. computeScroll advances the helper's settling after closePane starts it.
 * updateSlideOffset turns the view's top into an offset reported to the PanelSlideListener, and
 * setSlideView must come before closePane or any dragging.
 */
package re.vilo.framework.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import re.vilo.framework.log.Logger2;

/**
 * 垂直滑动面板布局
 */
public class VSlidingPaneLayout extends ViewGroup {
	SlideState slideState = SlideState.CLOSED; // 默认为关闭状态

	View slideView;
	ViewDragHelper dragHelper;
	/**
	 * 0 with the view at top 0, and 1 when it is pushed down a full height.
	 */
	float slideOffset = 0.0f;
	float flingVelocity = 0.0f; // 滑动阀值

	PanelSlideListener panelListener; // 滑动监听器

	private boolean slideEnabled = true;

	public VSlidingPaneLayout(Context context) {
		super(context);
		initDragHelper();
	}

	public VSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置内容VIEW
	 * 
	 * @param view
	 *            内容VIEW
	 */
	public void setSlideView(View view) {
		this.slideView = view;
		DisplayMetrics metrics = getResources().getDisplayMetrics(); 
		// Shifts the view down by the display height in pixels; the view must be non-null.
		slideView.offsetTopAndBottom(metrics.heightPixels);
	}

	/**
	 * 初始化拖拽助手
	 */
	private void initDragHelper() {
		// Sensitivity 0.25 makes the helper wait for four times the normal touch slop before a
		// drag starts. Example at density 2.0: minimum velocity is 800 × 2 = 1600 px/s, and
		// flingVelocity is 3000 × 2 = 6000.
		dragHelper = ViewDragHelper.create(this, 0.25f, new DragCallback(this));
		Resources resources = getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float minVel = 800 * metrics.density;
		dragHelper.setMinVelocity(minVel);
		flingVelocity = 3000 * metrics.density;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Logger2.verbose("VSlidingPaneLayout", "onLayout");

		try {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int gone = child.getVisibility();
				if (gone != GONE) {
					// Every visible child gets the full bounds, so the background view and the
					// slide view overlap, with later children drawn on top.
					child.layout(0, 0, getWidth(), getHeight());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int maxWidth = resolveSize(widthMeasureSpec, widthMeasureSpec);
		int maxHeight = resolveSize(heightMeasureSpec, heightMeasureSpec);

		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(maxWidth, maxHeight);
	}

	// 拦截系统事件（父容器拦截）
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSlideable()) {
			return super.onInterceptTouchEvent(ev);
		}

		boolean interceptTap = false;
		try {
			// If the helper throws, the error is printed and false is returned, so touches go on
			// to the children.
			interceptTap = dragHelper.shouldInterceptTouchEvent(ev);
			if (!interceptTap) {
				return super.onInterceptTouchEvent(ev);
			}
		} catch (Throwable error) {
			error.printStackTrace();
		}

		return interceptTap;
	}

	// 处理系统点击事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSlideable()) {
			return super.onTouchEvent(ev);
		}

		try {
			dragHelper.processTouchEvent(ev);
		} catch (Throwable error) {
			error.printStackTrace();
		}

		// Returning true while slideable keeps the rest of the gesture coming here, so the helper
		// can track it.
		return true;
	}

	@Override
	public void computeScroll() {
		try {
			// continueSettling(true) moves the view one step of a running settle; while it reports
			// more to do, another frame is requested.
			if (dragHelper.continueSettling(true)) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} catch (Exception e) {
			Logger2.logWithThrowable("VSlidingPaneLayout", "", e);
		}
	}

	/**
	 * 判断是否支持滑动效果
	 */
	public boolean isSlideable() {
		return this.slideView != null && slideEnabled;
	}

	/**
	 * 设置支持滑动效果
	 * 
	 * @param enable
	 *            支持标识
	 */
	public void setSlideEnabled(boolean enable) {
		slideEnabled = enable;
	}

	/**
	 * 更新View滑动偏移量
	 * 
	 * @param changedView
	 *            更新的View
	 * @param top
	 *            View偏移量
	 */
	final void updateSlideOffset(View changedView, int top) {
		// height is always 0, so the offset is 1 - |H - top| / H. Example with H = 1000: top 0
		// gives 0, top 500 gives 0.5, and top 1000 gives 1.
		int height = (int) (0 + 0.0f);
		int disttY = getHeight() - height-top;
		slideOffset = 1.0f - Math.abs((float) (disttY) / (float) getHeight());
		if (panelListener != null) {
			panelListener.onPanelSlide(slideView, slideOffset); // 垂直滑动事件处理（抽象的回调方法）
		}
	}
	
	/**
	 * 设置滑动监听器
	 */
	public void setPanelListener(PanelSlideListener listener){
		this.panelListener = listener;
	}
	
	/**
	 * 关闭视图
	 */
	public void closePane(){
		// Aims the view's top at the layout height, just below the bottom edge. invalidate starts
		// computeScroll's settling, and the state is set to CLOSED at once rather than when the
		// motion ends.
		dragHelper.smoothSlideViewTo(slideView, slideView.getLeft(),getHeight());
		invalidate();
		this.slideState = SlideState.CLOSED;
	}
}

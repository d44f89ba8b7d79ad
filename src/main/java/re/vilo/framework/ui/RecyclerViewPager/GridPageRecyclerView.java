/*
 * A paged horizontal grid built on RecyclerView. Construction installs an AutoGridLayoutManager
 * with mRowCount rows, turns off nested scrolling and over-scroll, and attaches a
 * PageScrollListener. That listener snaps to pages using the fields this class shares with it:
 * mScrollX, mSlideDistance, mCurrentPage, mScrollState and mPageWidth. Every adapter handed in is
 * wrapped through wrapAdapter, which subclasses override, while getAdapter returns the inner
 * adapter. Flings are damped, and restored scroll state is pulled back to an item boundary by
 * reflection.
 */
package re.vilo.framework.ui.RecyclerViewPager;

import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.lang.reflect.Field;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.RecyclerViewPager.LayoutManager.AutoGridLayoutManager;

public class GridPageRecyclerView extends RecyclerView {
    protected String mLogTag = getClass().getSimpleName();
    private Context mContext;
    protected int mRowCount = 1;
    protected int mColumnCount = 3;
    protected int mPagePadding = 0;
    // 单边预留空间
    private int mReserved = 0;
    /**
     * Fling velocities are multiplied by this factor; for example, 2000 px/s becomes 300.
     */
    private float mFlingScale = 0.15f;
    /**
     * Value getCurrentPosition returns in place of any negative position.
     */
    private int mNoPosition = -1;
    /**
     * One fifth of the measured width; PageScrollListener uses it as the distance that decides
     * which page to snap to.
     */
    int mPageWidth;
    /**
     * Page number starting at 1; the scroll listener converts it to a 0-based index for the
     * indicator.
     */
    int mCurrentPage = 1;
    /**
     * Sum of dx while the user is dragging; a nonzero value when scrolling stops means a snap is
     * needed.
     */
    float mSlideDistance = 0;
    /**
     * Running total of every horizontal scroll delta, used as the current offset from the start of
     * the list.
     */
    float mScrollX = 0;
    int mScrollState = SCROLL_STATE_IDLE;
    /**
     * Set from outside; the scroll listener selects a page on it after each snap.
     */
    RecyclerViewPageIndicatorView mPageIndicator;
    private  PageAdapterWrapper<?> mWrappedAdapter;

    public GridPageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);

    }

    private void initLayout(Context context) {
        mContext = context;
        setLayoutManager(new AutoGridLayoutManager(mContext, mRowCount, HORIZONTAL, false));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(false);
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
       addOnScrollListener(new PageScrollListener(this));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Example: a measured width of 1000 gives a snap threshold of 200.
        mPageWidth = getMeasuredWidth() / 5;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper is stored before the super call, so RecyclerView works with the wrapper
        // while getAdapter still reports the inner adapter.
        mWrappedAdapter = wrapAdapter(adapter);
        super.setAdapter(mWrappedAdapter);
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        mWrappedAdapter = wrapAdapter(adapter);
        super.swapAdapter(mWrappedAdapter, removeAndRecycleExistingViews);
    }

    @Override
    public Adapter getAdapter() {
        return mWrappedAdapter != null ? mWrappedAdapter.mAdapter : null;
    }

    @NonNull
    protected PageAdapterWrapper wrapAdapter(Adapter adapter) {
        // An adapter that is already a wrapper is passed through unchanged, so handing back
        // getWrapperAdapter() does not nest a second wrapper.
        return adapter instanceof PageAdapterWrapper ? (PageAdapterWrapper) adapter
          : new PageAdapterWrapper(this, adapter);
    }

    public PageAdapterWrapper getWrapperAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
            return super.fling((int) (velocityX * mFlingScale), (int) (velocityY * mFlingScale));
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Logger2.verbose(mLogTag, "onRestoreInstanceState");
        try {
            // The saved state's mLayoutState field and its anchor fields are read by reflection.
            // If any lookup or access throws, the trace is printed and the state is restored
            // unchanged.
            Field mLayoutState = state.getClass().getDeclaredField("mLayoutState");
            mLayoutState.setAccessible(true);
            Object layoutState = mLayoutState.get(state);

            Field mAnchorOffset = layoutState.getClass().getDeclaredField("mAnchorOffset");
            Field mAnchorPosition = layoutState.getClass().getDeclaredField("mAnchorPosition");
            mAnchorPosition.setAccessible(true);
            mAnchorOffset.setAccessible(true);

            // A positive offset moves the anchor back one position and a negative offset moves it
            // forward one. The offset is then zeroed, so the restore lands on an item edge; for
            // example, anchor 7 with offset 40 becomes anchor 6 with offset 0.
            if (mAnchorOffset.getInt(layoutState) > 0) {
                mAnchorPosition.set(layoutState, mAnchorPosition.getInt(layoutState) - 1);
            } else if (mAnchorOffset.getInt(layoutState) < 0) {
                mAnchorPosition.set(layoutState, mAnchorPosition.getInt(layoutState) + 1);
            }
            mAnchorOffset.setInt(layoutState, 0);


        } catch (Throwable e) {
            e.printStackTrace();
        }

        super.onRestoreInstanceState(state);
    }

    public int getCurrentPosition() {
        int _position;
        // The centered child is searched along whichever axis the layout manager scrolls.
        if (getLayoutManager().canScrollHorizontally()) {
            _position = CenterPositionHelper.findCenterPositionHorizontal(this);
        } else {
            _position = CenterPositionHelper.findCenterPositionVertical(this);
        }
        // A negative result, such as a view with no adapter position (-1), is mapped to
        // mNoPosition.
        if (_position < 0) {
            _position = mNoPosition;
        }
        return _position;
    }
}

/*
 * Horizontal RecyclerView that can be scrolled by code over a set duration with a FlingScroller.
 * startScroll hands the scroller the current offset and a distance. computeScroll then polls the
 * scroller each frame and moves the list to its position, invalidating until the scroller reports
 * it is finished.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recyclerview special for npa live item
 */
public class CustomLiveRecyclerView extends RecyclerView {
    private FlingScroller scroller;
    private LinearLayoutManager layoutManager;

    public CustomLiveRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomLiveRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLiveRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new FlingScroller(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Callers may replace this layout manager; NPALiveView installs its own horizontal one
        // after inflation.
        setLayoutManager(layoutManager);
    }

    public void startScroll(int distance, int duration) {
        scroller.startScroll(getScrollOffsetX(), distance, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), getScrollY());
            invalidate();
        }
        super.computeScroll();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The offset comes from computeHorizontalScrollOffset, so an absolute scrollTo becomes a
        // relative scrollBy of the difference, and y is ignored. Example: offset 200 and target
        // 350 scroll by 150.
        super.scrollBy(x - getScrollOffsetX(), 0);
    }

    public int getScrollOffsetX() {
        return computeHorizontalScrollOffset();
    }
}

/*
 * Lays out RecyclerView items along one logical axis. Each position gets an offset of index times
 * itemSpacing, negated when forward is false, and scrollOffset tracks how far the axis has moved.
 * Each attached child sits at its offset minus scrollOffset, which subclasses turn into x/y
 * coordinates and a transform. Item size, start point and spacing are taken from position 0 on the
 * first layout pass. Scrolling is horizontal only and clamped to the first and last items, and
 * fillItems attaches only positions inside the subclass's visible window, recycling the rest.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import re.vilo.framework.utils.DensityUtils;

/**
 * 说明 :自定义layoutManger
 */


public abstract class CustomLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Uses the same units as itemOffsets and is kept within [getMinOffset, getMaxOffset] by
     * clampScrollOffset and scrollHorizontallyBy.
     */
    protected float scrollOffset;//总偏移量
    protected float itemSpacing;//item之间间隔
    /**
     * A value of -1 centres the items on that axis; any other value is used as the fixed start
     * coordinate.
     */
    protected int fixedX = -1;
    protected int fixedY = -1;
    protected int itemWidth;
    protected int itemHeight;
    protected int startX;
    protected int startY;
    private static int DIRECTION_HEAD = 1;
    private static int DIRECTION_TAIL = 2;
    protected boolean forward; //反向排列时为false
    /**
     * Mirrors which positions currently have an attached view, so fillItems never adds the same
     * position twice.
     */
    protected SparseBooleanArray attachedPositions = new SparseBooleanArray();//下标为true代表的是已经在屏幕上了,为布局过得.
    protected SparseArray<Float> itemOffsets = new SparseArray<>();
    protected Context context;
    /**
     * Caps how many positions fillItems examines around the current one: 50 on each side.
     */
    private static int MAX_LAYOUT_COUNT = 100;
    private boolean canScroll = true;

    int edgeOffset = DensityUtils.getScreenHeight() * 10 / 38;

    public CustomLayoutManager(Context context) {
        this(context, true);
    }

    public CustomLayoutManager(Context context, boolean forward) {
        this.context = context;
        this.forward = forward;
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, every view is dropped and the scroll is reset, so a later refill starts
        // at the head.
        if (getItemCount() == 0) {//No Items
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        // Runs only when nothing is attached, so size and spacing are measured from position 0 and
        // reused for every position.
        if (getChildCount() == 0) {//First or empty showone view
            //Anchor to head
            View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);

            //Init Item
            itemWidth = getDecoratedMeasuredWidth(scrap);
            itemHeight = getDecoratedMeasuredHeight(scrap);

            // Centres the item when no fixed start is set, e.g. an available width of 1080 and an
            // item width of 314 give startX = 383.
            startX = fixedX == -1 ? (getAvailableWidth() - itemWidth) / 2 : fixedX;
            startY = fixedY == -1 ? (getAvailableHeight() - itemHeight) / 2 : fixedY;

            itemSpacing = getItemSpacing();//item之间间隔

            // 计算偏移（用于控制排序）
            calculateItemLayout();

            // Item 0 was added only to be measured and is scrapped here; fillItems adds the real
            // views.
            detachAndScrapView(scrap, recycler);//移除View。放入Recycler缓存池
        }

        float offset = 0;
        // Rebuilds offsets for the current item count: with spacing 300, forward gives 0, 300, 600
        // and reverse gives 0, -300, -600. Every position is marked detached because all views are
        // scrapped next.
        for (int i = 0; i < getItemCount(); i++) {
            attachedPositions.put(i, false);
            this.itemOffsets.put(i, offset);//存储每个item的逻辑偏移
            if (forward) {
                offset += itemSpacing;
            } else {
                offset -= itemSpacing;
            }

        }


        detachAndScrapAttachedViews(recycler);//清除试图


        // Clamping keeps the offset valid after items are removed, e.g. 5 items at offset 1200
        // shrinking to 3 clamps it to 600.
        clampScrollOffset();//效正总偏移至合理范围
        fillLayout(recycler, state);
    }


    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll;
    }


    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        removeAllViews();
        scrollOffset = 0;
    }


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 滚动至某页
     */
    @Override
    public void scrollToPosition(final int adapterPosition) {
        // Out-of-range positions are ignored; otherwise the offset jumps straight to the target
        // and a new layout pass places the views.
        if (adapterPosition < 0 || adapterPosition > getItemCount() - 1) {
            return;
        }

        float destOffset;
        if (forward) {
            destOffset = adapterPosition * itemSpacing;
        } else {
            destOffset = -adapterPosition * itemSpacing;
        }

        if (destOffset != scrollOffset) {
            scrollOffset = destOffset;

            clampScrollOffset();

            requestLayout();
        }

    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        //先把窜动距离dx叠加到总偏移量上。
        float willScroll = dx / getScrollScale();
        float targetOffset = scrollOffset + willScroll;

        //限制最大、小偏移量
        int consumed = dx;
        // Returns less than dx when an edge is hit, which tells RecyclerView to stop. With spacing
        // 300 and 5 items (max 1200), an offset of 1100 and a dx of 250 give a target of 1350, so
        // only 100 is consumed.
        if (targetOffset < getMinOffset()) {
            consumed = (int) ((getMinOffset() - scrollOffset) * getScrollScale());
        } else if (targetOffset > getMaxOffset()) {
            consumed = (int) ((getMaxOffset() - scrollOffset) * getScrollScale());
        }

        float realScrolled = consumed / getScrollScale();
        scrollOffset += realScrolled;

        //更新位置
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each attached child is moved by the consumed amount from the position the subclass
            // reports for it.
            float itemOffset = getItemPosition(child) - realScrolled;
            layoutItem(child, itemOffset);
        }

        //回收越界子View并填充
        if (dx < 0) {
            fillItems(recycler, state, DIRECTION_HEAD);
        } else {
            fillItems(recycler, state, DIRECTION_TAIL);
        }

        return consumed;
    }

    private void fillLayout(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (forward) {
            fillItems(recycler, state, DIRECTION_TAIL);
        } else {
            fillItems(recycler, state, DIRECTION_HEAD);
        }
    }

    /**
     * 填充场景
     *
     * @param direction 1表示往头部填充，2表示往尾部填充
     */
    private void fillItems(RecyclerView.Recycler recycler, RecyclerView.State state, int direction) {
        // Pre-layout passes add and remove nothing.
        if (state.isPreLayout()) {
            return;
        }

        // Iterates backwards because removing a child shifts the indices of the children after it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            int position = getPosition(child);
            float targetOffset = itemOffsets.get(position) - scrollOffset;
            if (isOutOfBounds(targetOffset)) {
                attachedPositions.put(position, false);
                removeAndRecycleView(child, recycler);
            }
        }

        //填充范围
        int min = getCurrentPosition() - MAX_LAYOUT_COUNT / 2;
        int max = getCurrentPosition() + MAX_LAYOUT_COUNT / 2;
        if (min < 0) {
            min = 0;
        }
        if (max > getItemCount()) {
            max = getItemCount();
        }

        for (int i = min; i < max; i++) {
            float targetOffset = itemOffsets.get(i) - scrollOffset;
            if (isOutOfBounds(targetOffset) || attachedPositions.get(i)) {
                continue;
            }

            View scrap = recycler.getViewForPosition(i);
            measureChildWithMargins(scrap, 0, 0);
            if (direction == DIRECTION_HEAD) {//往头部填充
                addView(scrap, 0);
            } else {
                addView(scrap);
            }

            // Clears any rotation left on a recycled view before applyTransform sets this item's
            // own transform.
            resetRotation(scrap);
            layoutItem(scrap, itemOffsets.get(i) - scrollOffset);//放置在布局上
            attachedPositions.put(i, true);
        }
    }

    private boolean isOutOfBounds(float target) {
        return target > getVisibleEnd() || target < getVisibleStart();
    }

    private void clampScrollOffset() {
        if (scrollOffset < getMinOffset()) {
            scrollOffset = getMinOffset();
        }
        if (scrollOffset > getMaxOffset()) {
            scrollOffset = getMaxOffset();
        }
    }


    private void resetRotation(View view) {
        view.setRotation(0f);
    }

    private float getMaxOffset() {
        // Forward lists scroll from 0 to (n-1)*spacing and reverse lists from -(n-1)*spacing to 0;
        // with 5 items at spacing 300 that is 0 to 1200 or -1200 to 0.
        return forward ? (getItemCount() - 1) * itemSpacing : 0;
    }

    private float getMinOffset() {
        return forward ? 0 : -(getItemCount() - 1) * itemSpacing;
    }

    private void layoutItem(View child, float offset) {
        int offsetx = getOffsetX(offset);
        int offsety = getOffsetY(offset);
        int left = startX + offsetx;
        int right = startX + offsetx + itemWidth;
        int top = startY + offsety;
        // Every item is placed with the measured size of item 0, then the subclass transform is
        // applied.
        layoutDecorated(child, left, top, right, top + itemHeight);

        applyTransform(child, offset);
    }

    /**
     * 返回布局的可用宽度
     */
    protected int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    protected int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    /**
     * 获取item之间的间隔
     */
    protected abstract float getItemSpacing();

    /**
     * 计算item位置（用于自定义排序）
     */
    protected abstract void calculateItemLayout();

    protected float getScrollScale() {
        return 1;
    }

    /**
     * 获取item的位置。在手势滑动时做动画效果位移
     */
    protected abstract float getItemPosition(View view);

    /**
     * 布局可见的起始
     */
    protected abstract float getVisibleStart();

    /**
     * 布局可见的结束
     */
    protected abstract float getVisibleEnd();

    protected abstract int getOffsetX(float offset);

    protected abstract int getOffsetY(float offset);

    protected abstract void applyTransform(View view, float offset);


    /**
     * Uses abs so it works in both directions, e.g. an offset of -650 with spacing 300 gives
     * round(2.17) = 2.
     */
    public int getCurrentPosition() {
        int position = Math.round(Math.abs(scrollOffset) / itemSpacing);
        return position;
    }
}

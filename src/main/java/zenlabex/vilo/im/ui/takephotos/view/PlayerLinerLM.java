/*
 * Horizontal RecyclerView layout manager that places every adapter item in one row at a fixed
 * vertical position, 20dp apart, and moves the whole row by a single scrollOffset. The first
 * layout measures item 0 to pick startX and startY, which center it unless offsetX or offsetY are
 * set. Each layout then records every item's offset and width in positionOffsets and childWidths.
 * scrollToPosition, scrollHorizontallyBy and getDistanceBetween read those records, so before a
 * layout has run they yield no movement or 0. With reverseLayout true, items run rightwards and
 * scrollOffset spans 0..totalWidth; otherwise offsets are negative and it spans totalWidth..0.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class PlayerLinerLM extends RecyclerView.LayoutManager {

    protected Context context;
    protected float spacing;
    protected boolean reverseLayout;
    /**
     * -1 means "not set", which makes the first layout center the first item on that axis.
     */
    protected int offsetX = -1; // 首项的左坐标
    protected int offsetY = -1; //首项的顶部坐标
    protected int startX; // 真正用于布局的
    protected int startY; // 真正用于布局的
    protected int childWidth; //item width
    protected int childHeight; //item height
    /**
     * Subtracted from every item's offset when children are placed.
     */
    protected float scrollOffset; //布局后的偏移量
    protected SparseBooleanArray recycledFlags = new SparseBooleanArray();
    protected SparseArray<Float> positionOffsets = new SparseArray<>();
    protected SparseIntArray childWidths = new SparseIntArray();
    protected float getViewOffset(View view) {
        return view.getLeft() - startX;
    }
    /**
     * The last item's offset, excluding its width, so the row stops scrolling with that item at
     * startX.
     */
    private float totalWidth;
    private static int TYPE_START = 1;
    private static int TYPE_END = 2;
    private static int MAX_SCROLL_DISTANCE = 100;
    private boolean scrollEnabled = true;
    private boolean centerAlign = true;

    public PlayerLinerLM(Context context) {
        this(context, true);
    }

    public PlayerLinerLM(Context context, boolean reverse) {
        this.context = context;
        reverseLayout = reverse;
        spacing = DensityUtils.dp2px(context, 20);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                .WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter,
                                 RecyclerView.Adapter newAdapter) {
        removeAllViews();
        // Old offsets and widths no longer apply, so the row returns to its start.
        scrollOffset = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView
            .State state) {
        //如果没有Item，界面空着吧
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            // Resetting here lets a refilled adapter start at the first item.
            scrollOffset = 0;
            return;
        }

        if (getChildCount() == 0) { //scrap graveyard是空的,第一次初始化
            //[1] 第一次填充需要在这里初始化 一些参数,
            View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);
            childWidth = getDecoratedMeasuredWidth(scrap);
            childHeight = getDecoratedMeasuredHeight(scrap);
            // For example, content width 1080 and item width 200 give startX = 440, centering item
            // 0.
            startX = offsetX == -1 ? (getContentWidth() - childWidth) / 2 : offsetX; //方便最后一个和第一个能居中
            startY = offsetY == -1 ? (getContentHeight() - childHeight) / 2 : offsetY;
            // Item 0 was added only to be measured; scrapping it lets the loop below take it
            // again.
            detachAndScrapView(scrap, recycler);
        }
        //如果之前有childView滑出了屏幕，就回收到水槽(RecyclerViewPool)里；
        // 如果是在布局之前，没有childView，则会清空 RecyclerView缓存(主要是ViewFlinger快速滑动时控件对象被回收)，然后布局，可以提高效率。
        detachAndScrapAttachedViews(recycler);

        float curOffset = 0;
        // Every item is measured and attached on each pass, not only the visible ones, so offsets
        // and widths exist for all positions.
        for (int i = 0; i < getItemCount(); i++) {
            recycledFlags.put(i, false);
            positionOffsets.put(i, curOffset);

            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            //获取任一 view 的对应的宽高
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            childWidths.put(i, width);

            addView(child);
            //摆好位置
            int cLeft = (int) (startX + curOffset - scrollOffset);
            int cRight = (int) (width + (startX + curOffset) - scrollOffset);
            int cTop = startY;
            int cBottom = height + cTop;

            layoutDecorated(child, cLeft, cTop, cRight, cBottom);

            if (i == getItemCount() - 1) {
                totalWidth = curOffset;
            }

            //进行下一个位置的累加计算
            if (reverseLayout) {
                curOffset += child.getMeasuredWidth() + spacing;
            } else {
                curOffset -= child.getMeasuredWidth() + spacing;
            }
        }
    }


    /**
     * 是否允许scroll
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            return;
        }
        float offset;
        offset = positionOffsets.get(position, 0f);
        // Adding half the width difference from item 0 puts this item's center where item 0's
        // center was; widths 200 and 300 add 50 (integer division).
        if (centerAlign && position != 0) {
            offset += (childWidths.get(position) - childWidths.get(0)) / 2;
        }

        // Clamping before requestLayout keeps the offset in range when onLayoutChildren
        // repositions the children.
        if (offset != scrollOffset) {
            scrollOffset = offset;
            Logger2.error("PlayerLinerLM", "offset==" + scrollOffset);
            clampScrollOffset();
            requestLayout();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView
            .State state, int position) {
        RecyclerView.SmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    /**
     * 水平滑动
     *
     * @return real scroll size
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        //dx>0时手指向左滑动,dx<0时向右滑动
        float targetOffset = dx + scrollOffset;
        // For example, reverse layout, scrollOffset 500, totalWidth 520 and dx 50 give a target of
        // 550. dx becomes 20, and returning less than was asked tells RecyclerView the edge was
        // reached.
        if (targetOffset < getMinScroll()) { //when reach left bound
            dx = (int) (getMinScroll() - scrollOffset);
        } else if (targetOffset > getMaxScroll()) { //when reach right bound
            dx = (int) (getMaxScroll() - scrollOffset);
        }
        float realDx = dx;

        scrollOffset += realDx;
        // Only attached children move; each shifts left by dx from its current left edge, with its
        // top kept at startY.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float viewStart = getViewOffset(child) - realDx;

            int cLeft = (int) (startX + viewStart);
            int cTop = startY;
            int cRight = (int) (viewStart + startX + child.getMeasuredWidth());
            int cBottom = cTop + child.getMeasuredHeight();


            layoutDecorated(child, cLeft, cTop, cRight, cBottom);
        }

        return dx;
    }

    private void clampScrollOffset() {
        if (scrollOffset < getMinScroll()) {
            scrollOffset = getMinScroll();
        }
        if (scrollOffset > getMaxScroll()) {
            scrollOffset = getMaxScroll();
        }
    }

    private float getMaxScroll() {
        return reverseLayout ? totalWidth : 0;
    }

    private float getMinScroll() {
        return reverseLayout ? 0 : totalWidth;
    }

    protected int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    protected int getContentHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    public int getItemOffset(int position) {
        return positionOffsets.get(position, 0f).intValue();
    }

    /**
     * Center-to-center distance: widths 200, 300, 200 with spacing 60 give (200+200)/2 + 60 + 300
     * + 60 = 620 from 0 to 2, and -620 from 2 to 0. Same or out-of-range positions give 0.
     */
    public int getDistanceBetween(int position1, int position2) {
        if (position1 >= 0 && position1 < childWidths.size() && position2 >= 0
                && position2 < childWidths.size() && position1 != position2) {
            int distance = (int) ((childWidths.get(position1) +
                    childWidths.get(position2)) / 2 + spacing);
            if (position1 > position2) {
                for (int i = position2 + 1; i < position1; i++) {
                    distance += childWidths.get(i) + spacing;
                }
                distance = -distance;
            } else if (position1 < position2) {
                for (int i = position1 + 1; i < position2; i++) {
                    distance += childWidths.get(i) + spacing;
                }
            }
            return distance;
        } else {
            return 0;
        }
    }

}

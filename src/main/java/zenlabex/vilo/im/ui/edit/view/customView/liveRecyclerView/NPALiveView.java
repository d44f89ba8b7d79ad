/*
 * Bottom editing panel that shows a horizontal strip of live items built from a list of strings,
 * keeps one item selected, and lets items be dragged onto a trash area. initData builds the
 * adapter, pads a short strip so it sits centred, and attaches an ItemTouchHelper. fillScreenWidth
 * reads topSpacing and bottomPadding, which only makeLayoutHeight sets, so calling initData first
 * leaves them at 0. seekTo selects an index, can scroll it into place through
 * CustomLiveRecyclerView.startScroll, and reports it to the LiveItemListener. After register, drag
 * progress arrives as EditValueEvents on the main thread and drives the trash visuals.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditFinishEvent;
import zenlabex.vilo.im.ui.edit.event.EditValueEvent;
import zenlabex.vilo.im.ui.edit.filterlist.LiveRecycleAdapter;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.RecyclerViewPager.LayoutManager.AutoLinearLayoutManager;
import re.vilo.framework.utils.DensityUtils;

/**
 * NPA live view
 */
public class NPALiveView extends RelativeLayout implements View.OnClickListener{
    private CustomLiveRecyclerView recyclerView;
    private TextView hintView;
    private LiveRecycleAdapter adapter;
    private View background, foreground;
    private ImageView removeBody, removeCover;
    private View removeBg;
    /**
     * Package-visible so LiveAnimatorListener can show and hide it around the cover animation.
     */
    RelativeLayout removeLayout;
    private View npaTopLayout;
    /**
     * Receives onItemSelected and onItemReleased from seekToInternal; while null, selections are
     * not reported.
     */
    LiveItemListener listener;
    private int itemSize, itemMargin;
    private LiveItemTouchCallback touchCallback;
    private ItemTouchHelper touchHelper;
    private LiveScrollListener scrollListener;
    private int topSpacing, bottomPadding;
    private int contentHeight, bottomItemHeight, hintOffset, topOffset;
    private final String TAG = "CustomLiveView";
    /**
     * Trash area handed to the touch callback when a drag starts; null until makeLayoutHeight
     * runs.
     */
    private Rect bounds;

    /**
     * -1 means nothing selected yet. refreshCurrent then passes -1 to seekTo, which skips the
     * same-index shortcut and clamps the index to 0, so item 0 is selected.
     */
    private int curVideoIndex = -1;

    private ArrayList<String> datas = new ArrayList<>();

    public NPALiveView(Context context) {
        this(context, null);
    }

    public NPALiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NPALiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.npa_live_view, this);
        background = findViewById(R.id.background);
        foreground = findViewById(R.id.foreground);
        foreground.setOnClickListener(this);
        removeLayout = (RelativeLayout) findViewById(R.id.remove_live_layout);
        removeBody = (ImageView) removeLayout.findViewById(R.id.remove_body);
        removeCover = (ImageView) removeLayout.findViewById(R.id.remove_cover);
        removeBg = removeLayout.findViewById(R.id.remove_bg);
        npaTopLayout = findViewById(R.id.npa_top_layout);
        hintView = (TextView) findViewById(R.id.hint);
        hintView.setVisibility(INVISIBLE);
        // itemSize is a default until makeLayoutHeight recomputes it. The margin applies on both
        // sides, so each item takes itemSize + 2 * itemMargin horizontally.
        itemMargin = DensityUtils.dp2px(4.0F);
        itemSize = DensityUtils.dp2px(70.0F);
        recyclerView = (CustomLiveRecyclerView) findViewById(R.id.live_recycler);
        recyclerView.setLayoutManager(new AutoLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Created here but attached only by fillScreenWidth, when the strip is wider than the
        // screen.
        scrollListener = new LiveScrollListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    public void setDragListener(ItemDragListener dragListener) {
        // The touch callback is created in initData, so a drag listener set before that is
        // dropped.
        if (touchCallback != null) {
            touchCallback.setDragListener(dragListener);
        }
    }

    public void setListener(LiveItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.foreground: {
                EventBus.post(new EditFinishEvent());
                break;
            }
            case R.id.back: {
                EventBus.post(new EditBottomIndexEvent(2, EditTabBarLayout.EDIT_BOTTOM_TYPE.N_PA));
                break;
            }
            default:
                break;
        }
    }

    public void initData(ArrayList<String> datas) {

        // An empty list keeps the previous data and adapter and only writes a log.
        if (datas.size() == 0) {
            Logger2.error(TAG, "initData size = 0");
            return;
        }

        this.datas = datas;
        adapter = new LiveRecycleAdapter(datas, itemSize);
        adapter.setRecyclerView(recyclerView);
        adapter.setListener(new SeekOnSelectListener(this));
        // The drag hint is shown only when there are at least two items.
        if (this.datas.size() > 1) {
            hintView.setVisibility(VISIBLE);
        }
        recyclerView.setAdapter(adapter);
        fillScreenWidth();

        // The callback is built around the adapter, so touch handling can only be set up once the
        // adapter exists.
        touchCallback = new LiveItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * The index is unchanged and callbacks are requested, so once an item has been selected this
     * normally only triggers onItemReleased.
     */
    public void refreshCurrent() {
        if (this.datas != null) {
            seekTo(this.curVideoIndex, true, true);
        }
    }

    public void reset() {
    }

    public void seekTo(int index, boolean isNeedScroll, boolean isNeedCallBack) {
        seekToInternal(index, isNeedScroll, isNeedCallBack, false);
    }

    /**
     * needForceSeek skips the same-index shortcut, so the current item is selected, scrolled and
     * reported again.
     */
    public void seekToInternal(int index, boolean isNeedScroll, boolean isNeedCallBack, boolean needForceSeek) {
        int seekToLater = -1;
        int count = datas.size();
        if (datas == null || count == 0) {
            return;
        }
        Logger2.warning(TAG, "seekTo:" + index + ":curVideoIndex:" + curVideoIndex + ":isNeedScroll:" + isNeedScroll + ":isNeedCallBack:" + isNeedCallBack + ":forceSeek:" + needForceSeek);

        // Re-selecting the current index with callbacks and no force only reports onItemReleased,
        // with no reselection, scroll or onItemSelected. Because seekToLater is -1, index -1 never
        // takes this path.
        if (!needForceSeek && curVideoIndex == index && isNeedCallBack && index != seekToLater) {
            if (listener != null) {
                listener.onItemReleased(index);
            }
        } else {
            Logger2.warning(TAG, "index: " + index + "  isNeedScroll: " + isNeedScroll);
            // Out-of-range indexes are clamped: with 5 items, -3 becomes 0 and 9 becomes 4.
            if (index < 0) {
                index = 0;
            } else if (index >= count) {
                index = count - 1;
            }

            if (adapter != null) {
                adapter.selectItem(index);
            }

            curVideoIndex = index;

            // Scrolls only when the items overflow the screen. With screen 1080, item 60 and
            // margin 8, 15 items need 15 * 76 = 1140 > 1080 and so scroll, while 14 items (1064)
            // fit and are centred by padding instead.
            if (isNeedScroll && DensityUtils.getScreenWidth() - adapter.getItemCount() * (itemSize + itemMargin * 2) < 0) {
                int spacingH = (itemSize + itemMargin * 2);
                int moveOffset, dstDistance, curDistance;
                int targetOffset = index * spacingH;
                int xOffset = recyclerView.getScrollOffsetX();
                moveOffset = targetOffset - xOffset;
                if (recyclerView.getChildCount() > 0) {
                    int screenW = recyclerView.getWidth();
                    View curView = recyclerView.getChildAt(0);
                    // Current scroll distance, taken from the first attached child: its adapter
                    // position times the item pitch, minus its left edge. Example: pitch 76 and a
                    // first child at position 3 with left -20 give 3 * 76 + 20 = 248.
                    curDistance = recyclerView.getLayoutManager().getPosition(curView) * spacingH - curView.getLeft();
                    // Scroll distance at which content point index * pitch + itemSize sits at the
                    // middle of the view. Example: index 10, pitch 76, item 60, width 1080 give
                    // 760 + 60 - 540 = 280.
                    dstDistance = spacingH * index + itemSize - screenW / 2;
                    Logger2.verbose(TAG, "index: " + index + " targetOffset:" + targetOffset + "  xOffset: " +
                            xOffset + "  moveOffset:" + moveOffset + " dstDistance:" + dstDistance + " curDistance:" + curDistance);
                    // Moves by the difference with the linear scroller over 30 ms; with the
                    // numbers above that is 280 - 248 = 32 px.
                    recyclerView.startScroll(dstDistance - curDistance, 30);
                }
            }
            if (listener != null && isNeedCallBack) {
                listener.onItemSelected(index);
            }
        }
    }

    /**
     * Derives all vertical layout values from the screen size and the bottom panel height. Padding
     * based on them reaches the recycler only when fillScreenWidth next runs.
     */
    public void makeLayoutHeight(int screenW, int screenH, int bottomHeight) {
        int bottomBarHeight = DensityUtils.getDimensionPixelSize(getContext(), R.dimen.view_edit_bottom_height);
        contentHeight = bottomHeight - bottomBarHeight;
        // One third of the space above the bottom bar, capped at 60 dp below. Example:
        // bottomHeight 600 and bar 150 give contentHeight 450 and itemSize 150 before the cap.
        itemSize = (int) (contentHeight / 3.0f);
        ((LayoutParams) foreground.getLayoutParams()).height = screenH - bottomHeight;
        ((LayoutParams) background.getLayoutParams()).height = bottomHeight;
        if (itemSize > DensityUtils.dp2px(60.0F)) {
            itemSize = DensityUtils.dp2px(60.0F);
        }
        // The trash bounds span the full width and end half an item above the top edge of the
        // bottom panel.
        bounds = new Rect(0, 0, screenW, screenH - bottomHeight - itemSize / 2);
        Logger2.debug(TAG, "makeLayoutHeight:bottomHeight:" + bottomHeight + ":mLiveItemSize:" + itemSize + ":back height:" + bottomBarHeight);
        // Content height left after one item, divided by 3.5. Example: contentHeight 450 and
        // itemSize 120 give 330 / 3.5 = 94.
        bottomItemHeight = (int) ((contentHeight - itemSize) / 3.5f);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemSize / 4.0f);
        hintOffset = bottomHeight - bottomBarHeight;
        // Half the content height minus the top row: 450 / 2 - 94 = 131.
        hintOffset = hintOffset / 2 - bottomItemHeight;
        // Example: screenH 1920 and bottomHeight 600 give 1920 - 600 + 131 = 1451.
        topOffset = screenH - bottomHeight + hintOffset;
        // With the numbers above, 450 - 94 - 120 - 131 = 105.
        bottomPadding = contentHeight - bottomItemHeight - itemSize - hintOffset;
        LayoutParams layoutParams = (LayoutParams) npaTopLayout.getLayoutParams();
        layoutParams.height = bottomItemHeight;
        layoutParams.topMargin = topOffset;
        // 94 + 1451 = 1545. This becomes the recycler's top padding and the lower bound of the
        // cover tilt in applyItemRotation.
        topSpacing = bottomItemHeight + topOffset;

        ((LayoutParams) removeLayout.getLayoutParams()).height = screenH - bottomHeight;
    }

    public void register() {
        EventBus.register(this);
    }

    public void unregister() {
        EventBus.unregister(this);
    }

    public void onEventMainThread(EditValueEvent event) {
        // Case 2 needs initData and makeLayoutHeight to have run, because it hands touchCallback
        // the bounds.
        switch (event.getValue()) {
            case 2: { // dragging started: show the trash area
                recyclerView.setClipToPadding(false);
                removeLayout.setVisibility(VISIBLE);
                touchCallback.setTrashArea(bounds);
                break;
            }
            case 0: { // dragging ended: hide the trash area
                recyclerView.setClipToPadding(true);
                removeLayout.setVisibility(GONE);
                break;
            }
            case -203: { // item removed: animate the trash cover
                EditLiveLogic.getInstance().animateRotation(removeCover, new LiveAnimatorListener(this));
                break;
            }
            case -200: { // item over the trash area
                removeBg.setBackgroundResource(R.drawable.remove_bg_pressed);
                removeCover.setImageResource(R.drawable.remove_cover_pressed);
                removeBody.setImageResource(R.drawable.remove_body_pressed);
                // event.scale is passed as the yOffset that sets the cover tilt.
                applyItemRotation(removeCover, event.scale);
                break;
            }
            case -201: { // item outside the trash area
                removeBg.setBackgroundResource(R.drawable.remove_bg_normal);
                removeCover.setImageResource(R.drawable.remove_cover_normal);
                removeBody.setImageResource(R.drawable.remove_body_normal);
                applyItemRotation(removeCover, event.scale);
                break;
            }
            default:
                break;
        }
    }

    public void applyItemRotation(View trashCover, float yOffset) {
        int screenY = DensityUtils.getScreenWidth();
        int viewY = topSpacing;

        // Between the screen width and topSpacing the cover tilts linearly from -75 to 0 degrees
        // about its bottom-left corner. At or below the width it is -75, and at or past topSpacing
        // it is 0. Example: width 1080, topSpacing 1545 and yOffset 1312.5 give -(232.5 * 75 /
        // 465) = -37.5.
        if (yOffset > screenY && yOffset < viewY) {
            trashCover.setPivotX(0f);
            trashCover.setPivotY(trashCover.getHeight());
            trashCover.setRotation(-((viewY - yOffset) * 75f / (viewY - screenY)));
        } else if (yOffset <= screenY) {
            trashCover.setRotation(-75f);
        } else {
            trashCover.setRotation(0f);
        }
    }

    public void fillScreenWidth() {
        int screenW = DensityUtils.getScreenWidth();
        // Width left over after all items. Example: 1080 - 10 * 76 = 320, which gives 160 px of
        // padding on each side and centres the strip.
        int spacingW = screenW - adapter.getItemCount() * (itemSize + itemMargin * 2);
        Logger2.verbose(TAG, "\nmScreenWidth: " + screenW
                + "\nitemWidht+mItemMargin: " + (itemSize + itemMargin)
                + "\nmDatas.size(): " + adapter.getItemCount()
                + "\nfillWidth/2: " + spacingW / 2
                + "\nmTopSpacing: " + topSpacing
                + "\nmRecyclerView.getWidth(): " + recyclerView.getWidth()
        );
        if (spacingW > 0) {
            recyclerView.setPadding(spacingW / 2, topSpacing, spacingW / 2, bottomPadding);
            // A strip that fits needs no scroll tracking; this clears every scroll listener on the
            // recycler, not only scrollListener.
            recyclerView.clearOnScrollListeners();
        } else {
            // An overflowing strip gets no side padding, so items start at the left edge, and its
            // scrolling is tracked by the LiveScrollListener.
            recyclerView.setPadding(0, topSpacing, 0, bottomPadding);
            Logger2.warning(TAG, "no need fill");
            recyclerView.addOnScrollListener(scrollListener);
        }
    }
}

/*
 * Drives two linked horizontal lists, a group strip (playerRecycler) and a sticker strip
 * (filterRecycler), each snapping to one item through a LinearSnapHelper. A StickerPanelPresenter
 * holds their adapters, the selected and pending positions and the listeners. Both lists and the
 * presenter are built in the constructor, so the lifecycle forwarders and setters can run right
 * after construction. The TakeTypeView methods turn position differences into pixel scrolls,
 * either at once or through runnables posted with a delay.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.ui.takephotos.adapter.FilterViewHolder;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class CoverFilterRecyclerView extends RelativeLayout implements TakeTypeView {

    LinearSnapHelper filterSnapHelper;
    RecyclerView filterRecycler;
    RecyclerView playerRecycler;
    ScrollZoomLayoutManager filterLayoutManager;
    boolean ready = false;
    boolean paused = false;
    private int itemMargin;
    /**
     * Pixel distance between the current and target group items, set by setSelectedPosition just
     * before it posts the smooth scroll.
     */
    int pendingScrollDistance;
    int itemWidth;
    int itemHeight;
    private int screenWidth;
    private int screenHeight;
    TakePhotoStateListener playerListener;
    SimpleCallback selectListener;
    StickerPanelPresenter controller;
    PlayerLinerLM playerLayoutManager;
    LinearSnapHelper playerSnapHelper;

    public CoverFilterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemMargin = DensityUtils.dip2px(context, 60f);
        inflate(context, R.layout.home_filter_recycler_view, this);
        screenWidth = DensityUtils.getScreenWidth();
        screenHeight = DensityUtils.getScreenHeight();
        // Both sizes come from the height left after a screen-width square and a 44dp bar. On
        // 1080x1920 at 3x that is 1920 - 1080 - 132 = 708, giving a width of 708 * 55 / 124 = 314
        // and a height of 708 * 19 / 62 = 216 with integer division.
        itemWidth = (screenHeight - screenWidth - DensityUtils.dip2px(44f)) * 55 / 124;
        itemHeight = (screenHeight - screenWidth - DensityUtils.dip2px(44f)) * 19 / 62;
        initViews();
    }

    public void onPause() {
        controller.pause();
    }

    /**
     * Attaches before resuming; onPause and onStop only pause, and the presenter stays attached
     * until onDestroy detaches it.
     */
    public void onResume() {
        controller.attach();
        controller.resume();
    }

    public void onStop() {
        controller.pause();
    }

    public void onDestroy() {
        controller.detach();
    }

    public void setPlayerListener(TakePhotoStateListener playerListener) {
        this.playerListener = playerListener;
        controller.setStateListener(playerListener);
    }

    public void setSelectListener(SimpleCallback selectListener) {
        this.selectListener = selectListener;
    }

    private void initViews() {
        controller = new StickerPanelPresenter(this, getContext());
        controller.setItemSize(itemWidth, itemHeight);
        // 播放器
        playerRecycler = (RecyclerView) findViewById(R.id.player);
        RelativeLayout.LayoutParams pLayout = (RelativeLayout.LayoutParams) playerRecycler.getLayoutParams();
        // Places the group strip 36/248 of the same leftover height from the top, e.g. 708 * 36 /
        // 248 = 102 px.
        pLayout.topMargin = (screenHeight - screenWidth - DensityUtils.dip2px(44f)) * 36 / 248;
        playerRecycler.setLayoutParams(pLayout);
        playerLayoutManager = new PlayerLinerLM(getContext());
        playerRecycler.setLayoutManager(playerLayoutManager);
        // usage linear snap helper to snap even one item per scroll
        playerSnapHelper = new LinearSnapHelper();
        playerSnapHelper.attachToRecyclerView(playerRecycler);
        // The presenter binds the group adapter; the touch and scroll listeners below are given
        // this view.
        controller.bindGroupAdapter(playerRecycler);
        playerRecycler.addOnItemTouchListener(new AttachedViewSnapper(this, playerRecycler));
        playerRecycler.addOnScrollListener(new ScrollStateListener(this));

        // sticker
        filterRecycler = (RecyclerView) findViewById(R.id.home_filter_recycler);
        filterLayoutManager = new ScrollZoomLayoutManager(getContext(), RecyclerView.HORIZONTAL);
        filterRecycler.setLayoutManager(filterLayoutManager);
        // usage linear snap helper to snap even one item per scroll
        filterSnapHelper = new LinearSnapHelper();
        filterSnapHelper.attachToRecyclerView(filterRecycler);
        controller.bindStickerAdapter(filterRecycler);
        filterRecycler.setOnScrollListener(new CoverScrollListener(this));
    }

    public void scrollFilter(boolean isLeft) {

        // Does nothing before initViews has created the layout manager.
        if (!CommonUtil.isValid(filterLayoutManager)) {
            Logger2.info("CoverFilterRecyclerView", "filter not ready");
            return;
        }

        // The target is the neighbour of the presenter's selected position; at either end of the
        // list the request is dropped.
        int position = controller.getSelectedPosition();
        if (isLeft) {
            position--;
        } else {
            position++;
        }

        if (position >= 0
                && position < filterLayoutManager.getItemCount()
                && filterRecycler != null) {

            // Moves the strip by one item width in pixels rather than by position, e.g. 314 px
            // with a 314 px item.
            if (isLeft) {
                filterRecycler.smoothScrollBy(-itemWidth, 0);
            } else {
                filterRecycler.smoothScrollBy(itemWidth, 0);
            }
        }
    }

    public void reset() {
        controller.loadHomeFilter();
    }

    @Override
    public void setMode(int groupPosition) {
        // When the target differs from the selection, finds the group whose view type matches the
        // sticker at groupPosition. The loop does not stop at the first match, so with several
        // matches the last one sets both the scroll and the group id.
        if (controller.getSelectedPosition() != groupPosition && playerLayoutManager != null) {
            int type = controller.getStickerViewType(groupPosition);
            for (int i = 0; i < playerLayoutManager.getItemCount(); i++) {
                int groupType = controller.getGroupViewType(i);
                if (type == groupType) {
                    playerRecycler.scrollToPosition(i);
                    controller.setGroupId(groupType);
                }
            }

        }

        // Reselecting the current item only asks selectListener to refresh. Otherwise the sticker
        // strip scrolls by the position difference times itemWidth, e.g. from 2 to 5 is 3 * 314 =
        // 942 px right, and from 2 to 0 is -628 px.
        if (controller.getSelectedPosition() == groupPosition) {
            if (selectListener != null) {
                selectListener.onRefresh();
            }
        } else if (groupPosition > controller.getSelectedPosition()) {
            filterRecycler.smoothScrollBy((groupPosition - controller.getSelectedPosition()) * itemWidth, 0);
        } else if (groupPosition < controller.getSelectedPosition()) {
            filterRecycler.smoothScrollBy((groupPosition - controller.getSelectedPosition()) * itemWidth, 0);
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return filterRecycler;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        // A pending position of -1 means no scroll is in flight, so the current group is read from
        // the view the snap helper would settle on.
        int curPosition = controller.getPendingPosition();
        if (curPosition == -1 && CommonUtil.isValid(playerSnapHelper)) {
            View view = playerSnapHelper.findSnapView(playerLayoutManager);
            curPosition = playerLayoutManager.getPosition(view);
        }
        int curOffset = playerLayoutManager.getItemOffset(curPosition);
        int offset = playerLayoutManager.getItemOffset(selectedPosition);
        // Difference of the two items' offsets in the group layout manager, e.g. 600 - 200 = 400
        // px; a zero distance posts nothing and leaves the pending position unchanged.
        pendingScrollDistance = offset - curOffset;

        if (pendingScrollDistance != 0) {
            // The scroll is posted 10 ms later, and the target is recorded as pending so a further
            // call measures from it rather than from the snapped view.
            playerRecycler.postDelayed(new SmoothScrollByRunnable(this), 10);
            controller.setPendingPosition(selectedPosition);
        }
    }

    public boolean isPlaying() {
        return controller.isDefaultGroup();
    }

    @Override
    public void scrollToPage(int selectedPosition) {
        filterRecycler.scrollToPosition(selectedPosition);
    }

    @Override
    public TieTieItem2 getCurrentItem() {
        // Returns the item bound to the sticker the snap helper picks, or null when no view is
        // snapped or its holder is not a FilterViewHolder.
        if (filterLayoutManager != null && filterSnapHelper != null) {
            View view = filterSnapHelper.findSnapView(filterLayoutManager);
            if (view != null) {
                RecyclerView.ViewHolder holder = filterRecycler.findContainingViewHolder(view);
                if (holder != null && holder instanceof FilterViewHolder) {
                    return ((FilterViewHolder) holder).getBoundItem();
                }
            }
        }

        return null;
    }

    @Override
    public void smoothScrollTo(int playerPosition, int filterPosition, int delay) {
        // A delay of -1 jumps both lists at once without animation; any other value posts the jump
        // after that many milliseconds.
        if (delay == -1) {
            filterRecycler.scrollToPosition(filterPosition);
            playerRecycler.scrollToPosition(playerPosition);
        } else {
            postDelayed(new ScrollToPositionRunnable(this, playerPosition, filterPosition), delay);
        }
    }

    /**
     * Hands the download listener on to the presenter.
     */
    public void setDownloadListener(ItemDownloadListener controller) {
        this.controller.setDownloadListener(controller);
    }
}

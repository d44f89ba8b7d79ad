/*
 * Sets the shared StickerFrameAnimator.globalPause flag from a sticker grid's scroll state:
 * starting a drag sets it, and coming to rest clears it. Settling leaves the flag unchanged, so a
 * fling that follows a drag stays paused until the list stops.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.support.v7.widget.RecyclerView;

import caldaren.vilo.im.editmodule.sticker.StickerFrameAnimator;

/**
 * Pauses sticker animations while the page is being dragged.
 */
class ScrollStateListener extends RecyclerView.OnScrollListener {
    final StickerPagerAdapter adapter;
    ScrollStateListener(StickerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The flag is static, so every page's listener writes the same value, and the most recent
        // state change from any grid wins.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE: {
                StickerFrameAnimator.globalPause = false;
                break;
            }
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                StickerFrameAnimator.globalPause = true;
                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING: {
                break;
            }
        }
    }
}

/*
 * Runs when a filter item's frames have finished. It hides the holder's progress, re-enables
 * scrolling on the tab's layout manager, clears downloadingItemId to -1, and selects the position.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.support.v7.widget.RecyclerView;

import caldaren.vilo.im.util.FrameListener;
import zenlabex.vilo.im.ui.edit.filterlist.FilterViewHolder;

class SelectionCallback implements FrameListener {
    final RecyclerView.ViewHolder holder;
    final int position;
    final EditFilterTabView tabView;

    SelectionCallback(final EditFilterTabView tabView, final RecyclerView.ViewHolder holder, final int position) {
        this.holder = holder;
        this.position = position;
        this.tabView = tabView;
    }

    @Override
    public void onFramesFinished() {
        ((FilterViewHolder) holder).hideProgress();

        if (tabView.filterLayoutManager != null) {
            tabView.filterLayoutManager.setScrollEnabled(true);
        }
        // selectedPosition is set before scrollAndSelect runs and lastPosition after it, so
        // scrollAndSelect sees the new selection together with the previous lastPosition.
        tabView.selectedPosition = position;
        tabView.downloadingItemId = -1;
        tabView.scrollAndSelect(position);
        tabView.lastPosition = position;
    }
}

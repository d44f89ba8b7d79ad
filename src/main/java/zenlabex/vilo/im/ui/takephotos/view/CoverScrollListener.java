/*
 * Follows the scroll state of the recycler this listener is attached to, and reports the snapped
 * filter item once scrolling stops. Any non-idle state sets owner.paused and disables scrolling of
 * the player list; idle (state 0) clears both. Unless LiveController reports loading, the raw
 * state goes to the controller as the page index, and any non-idle state also goes to the tab
 * state. On idle, the position of the filter snap view goes to onItemSettled.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import zenlabex.vilo.im.ui.album.LiveController;

class CoverScrollListener extends RecyclerView.OnScrollListener {
    final CoverFilterRecyclerView owner;

    CoverScrollListener(CoverFilterRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // With no attached children, every state change is ignored, including the pause flag, so
        // paused keeps its previous value.
        if (recyclerView.getChildCount() != 0) {
            View v;
            if (newState != 0) {
                owner.paused = true;
                if (owner.playerLayoutManager != null) {
                    owner.playerLayoutManager.setScrollEnabled(false);
                }
            } else {
                owner.paused = false;
                if (owner.playerLayoutManager != null) {
                    owner.playerLayoutManager.setScrollEnabled(true);
                }
            }

            if (!LiveController.getInstance().isLoading()) {
                owner.controller.setPageIndex(newState);
                if (owner.playerListener != null && newState != 0) {
                    owner.playerListener.setTabState(newState);
                }

                if (newState == 0 && owner.filterLayoutManager != null && owner.filterSnapHelper != null) {
                    v = owner.filterSnapHelper.findSnapView(owner.filterLayoutManager);
                    if (v != null) {
                        int position = owner.filterLayoutManager.getPosition(v);
                        owner.controller.onItemSettled(position, owner.filterRecycler.findContainingViewHolder(v));
                    }
                }
            }

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

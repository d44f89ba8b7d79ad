/*
 * Plays the same role as CoverScrollListener for the other list. While this list scrolls,
 * owner.ready is set and scrolling of the filter list is turned off. Once it goes idle, both are
 * reset and the position of the player snap view is passed to controller.switchGroup.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final CoverFilterRecyclerView owner;

    ScrollStateListener(CoverFilterRecyclerView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // An empty list skips every update, so ready keeps whatever value it had.
        if (recyclerView.getChildCount() != 0) {
            View v;
            // Any state other than 0, which is idle, counts as scrolling.
            if (state != 0) {
                owner.ready = true;
                if (owner.filterLayoutManager != null) {
                    owner.filterLayoutManager.setCanScroll(false);
                }
            } else {
                if (owner.filterLayoutManager != null) {
                    owner.filterLayoutManager.setCanScroll(true);
                }

                owner.ready = false;
            }

            if (state == 0 && owner.playerLayoutManager != null && owner.playerSnapHelper != null) {
                owner.ready = false;
                v = owner.playerSnapHelper.findSnapView(owner.playerLayoutManager);
                if (v != null) {
                    int position = owner.playerLayoutManager.getPosition(v);
                    owner.controller.switchGroup(position);
                }
            }

        }
    }
}

/*
 * Turns a tap on a player-list item into a horizontal smooth scroll toward that item. It measures
 * the layout distance from the start position to the tapped adapter position and stores it in the
 * owner's pendingScrollDistance. It then posts SnapSmoothScrollRunnable to apply that distance 10
 * ms later.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import caldaren.vilo.im.util.CommonUtil;

class AttachedViewSnapper extends ItemClickTouchListener {
    final CoverFilterRecyclerView owner;

    AttachedViewSnapper(CoverFilterRecyclerView owner, RecyclerView recyclerView) {
        super(recyclerView);
        this.owner = owner;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        // Taps are dropped while either scroll listener has flagged a scroll in progress.
        if (!owner.paused && !owner.ready) {
            int groupId = holder.getItemViewType();
            if (CommonUtil.isValid(holder) && groupId != owner.controller.getGroupId() && CommonUtil.isValid(owner.playerLayoutManager)) {
                int firstPosition = owner.controller.getPendingPosition();
                // The start is the pending position; when that is -1, the start is the view the
                // snap helper currently holds.
                if (firstPosition == -1 && CommonUtil.isValid(owner.playerSnapHelper)) {
                    View firstView = owner.playerSnapHelper.findSnapView(owner.playerLayoutManager);
                    firstPosition = owner.playerLayoutManager.getPosition(firstView);
                }

                int secondPosition = holder.getAdapterPosition();
                owner.pendingScrollDistance = owner.playerLayoutManager.getDistanceBetween(firstPosition, secondPosition);
                owner.playerRecycler.postDelayed(new SnapSmoothScrollRunnable(this), 10L);
            }
        }

    }
}

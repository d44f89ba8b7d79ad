/*
 * Turns taps on banner rows of the group list into actions. The row's tag carries its
 * FilterGroupData, and the group's pay status chooses between showing the refresh error and buying
 * the group.
 */
package zenlabex.vilo.im.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter;
import zenlabex.vilo.im.ui.shop.adapter.BannerViewHolder;
import zenlabex.vilo.im.ui.takephotos.view.ItemClickTouchListener;

class GroupItemTouchListener extends ItemClickTouchListener {
    private final FilterGroupShopFragment fragment;

    GroupItemTouchListener(FilterGroupShopFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override public void onItemClick(RecyclerView.ViewHolder vh) {
        // Only BannerViewHolder rows react; a null item view or a missing tag is ignored. The tag
        // is cast without a check, so banner rows must be tagged with FilterGroupData.
        if (vh instanceof BannerViewHolder) {
            View itemView = vh.itemView;
            if (itemView != null) {
                Object tag = itemView.getTag();
                if (tag != null) {
                    FilterGroupShopPresenter.FilterGroupData groupData =
                            (FilterGroupShopPresenter.FilterGroupData) tag;
                    // Status 15 only runs onRefreshStart. Any other status asks the presenter to
                    // buy the group and then tracks its ID.
                    if (groupData.payStaus == 15) {
                        fragment.onRefreshStart();
                    } else {
                        fragment.presenter.buyGroup(groupData.groupID);
                        fragment.trackEvent(groupData.groupID);
                    }
                }
            }
        }
    }
}

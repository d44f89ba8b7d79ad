/*
 * Applies a group list from onGroupsUpdated to the group page.
 */
package zenlabex.vilo.im.ui.shop;

import android.view.View;

import java.util.List;

import caldaren.vilo.im.util.CommonUtil;

class UpdateGroupListRunnable implements Runnable {
    private final FilterGroupShopFragment fragment;
    private final List groupList;

    UpdateGroupListRunnable(FilterGroupShopFragment fragment, List groupList) {
        this.fragment = fragment;
        this.groupList = groupList;
    }

    @Override
    public void run() {
        // A list that passes CommonUtil.isValid hides the loading bar, fills the adapter and stops
        // the swipe spinner. Otherwise only the loading bar is shown, and the spinner is left as
        // it is.
        if (CommonUtil.isValid(groupList)) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.adapter.setGroups(groupList);
            fragment.refreshLayout.setRefreshing(false);
        } else {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Answers a swipe on the group list by asking the presenter to reload the groups.
 * UpdateGroupListRunnable stops the spinner once a valid list arrives.
 */
package zenlabex.vilo.im.ui.shop;

import android.support.v4.widget.SwipeRefreshLayout;

class GroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final FilterGroupShopFragment fragment;

    GroupRefreshListener(FilterGroupShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        fragment.presenter.refreshGroupList();
    }
}

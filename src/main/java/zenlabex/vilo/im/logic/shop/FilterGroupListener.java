/*
 * Callbacks from the filter-group shop: a refresh-start signal, then each rebuilt group list.
 */
package zenlabex.vilo.im.logic.shop;

import java.util.List;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;

public interface FilterGroupListener {
    void onRefreshStart();

    void onGroupsUpdated(List<FilterGroupData> groupDatas);
}

/*
 * Rebuilds the shop's list of type-4 store groups in the background and reports it in
 * onPostExecute. Pending groups are built first and removed from the full list, so each group
 * appears once; the rest follow. Groups with no displayable items are dropped, the list is sorted
 * by descending groupSeq, and the remove-ads and remove-watermark entries go at the front.
 */
package zenlabex.vilo.im.logic.shop;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter.FilterGroupData;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.AsyncTask2;

/**
 * Builds the shop's group list and hands it to presenter.filterGroups, which the listener gets.
 */
class RefreshFilterGroupTask extends AsyncTask2 {
    final FilterGroupShopPresenter presenter;

    RefreshFilterGroupTask(FilterGroupShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void runInBackground() {
        // Built as a new list and handed over whole, so a refresh running at the same time (the
        // catalogue-loaded event arriving while the shop opens) neither clears nor doubles it.
        List<FilterGroupData> filterGroups = new ArrayList<>();
        List<TietieGroup> mAllGroupList
                = TieDataStore.getInstance().getGroupsByType(4);

        Logger2.info("FilterGroupShopPresenter", "tie mUpdateGroupList=" + presenter.tieGroups.size()
                + "mUpdateItemList=" + presenter.tieItems.size()
                + "tie mAllGroupList=" + mAllGroupList.size());
        // Pending groups are merged only when the full group list is also valid; otherwise the
        // result holds just the two fixed entries.
        if (CommonUtil.isValid((Object) presenter.tieGroups)) {
            if (CommonUtil.isValid((Object) mAllGroupList)) {
                // The order of this walk does not matter, since the list is sorted afterwards.
                for (int i = presenter.tieGroups.size() - 1; i >= 0; i--) {
                    TietieGroup updateGroup = presenter.tieGroups.get(i);
                    FilterGroupData groupFilter = presenter.buildGroupData(updateGroup);
                    if (CommonUtil.isValid(groupFilter)) {
                        groupFilter.downloadState =
                                presenter.getDownloadStateOf(updateGroup.getGroup_id());
                    }
                    if (CommonUtil.isValid(groupFilter)) {
                        filterGroups.add(groupFilter);
                    }
                    // Taking the pending group out of the full list keeps the second loop from
                    // building it again.
                    presenter.removeGroup(mAllGroupList, updateGroup.getGroup_id());
                }
                for (int i = 0; i < mAllGroupList.size(); i++) {
                    TietieGroup group = mAllGroupList.get(i);
                    FilterGroupData groupFilter = presenter.buildGroupData(group, false);
                    if (CommonUtil.isValid(groupFilter)) {
                        filterGroups.add(groupFilter);
                    }
                }
            }
        } else {
            filterGroups.clear();
            for (int i = 0; i < mAllGroupList.size(); i++) {
                FilterGroupData groupFilter =
                        presenter.buildGroupData(mAllGroupList.get(i), false);
                if (CommonUtil.isValid(groupFilter)) {
                    filterGroups.add(groupFilter);
                }
            }
        }
        if (CommonUtil.isValid((Object) filterGroups)) {
            Collections.sort(filterGroups, presenter.comparator);
        }


        FilterGroupData removeWatermarkGroup = presenter.createRemoveWatermarkGroup();
        FilterGroupData removeAdsGroup = presenter.createRemoveAdsGroup();
        // FilterGroupData keeps Object's equals, so these newly built entries are never found and
        // both are always inserted; this leaves remove-ads at index 0 and remove-watermark at
        // index 1.
        if (!filterGroups.contains(removeWatermarkGroup)) {
            filterGroups.add(0, removeWatermarkGroup);
        }
        if (!filterGroups.contains(removeAdsGroup)) {
            filterGroups.add(0, removeAdsGroup);
        }
        presenter.filterGroups = filterGroups;
    }

    @Override
    protected void onPostExecute() {
        // Runs after runInBackground and passes the list it stored; without a listener the result
        // only stays in presenter.filterGroups.
        if (presenter.listener != null) {
            presenter.listener.onGroupsUpdated(presenter.filterGroups);
        }
    }
}

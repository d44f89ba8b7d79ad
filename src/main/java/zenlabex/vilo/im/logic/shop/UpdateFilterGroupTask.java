/*
 * Background task that refills the presenter's tieGroups and tieItems. When TieFilterStoreManager
 * has pending groups or items, they are used and then saved to the filter tables, replacing the
 * old contents. When both are empty, the lists are rebuilt from those tables instead, so the last
 * saved pending set is still shown.
 */
package zenlabex.vilo.im.logic.shop;

import caldaren.vilo.im.tietiedatamodule.manager.TietieJsonParser;
import caldaren.vilo.im.tietiedatamodule.db.TieTieTaskManager;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.manager.TieFilterStoreManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.utils.async.task.AsyncTask2;

class UpdateFilterGroupTask extends AsyncTask2 {
    final FilterGroupShopPresenter presenter;

    UpdateFilterGroupTask(FilterGroupShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void runInBackground() {
        // Both lists are cleared first, so data from an earlier run is dropped before reloading.
        presenter.tieItems.clear();
        presenter.tieGroups.clear();
        presenter.tieGroups.addAll(TieFilterStoreManager.getInstance().getPendingGroups());
        presenter.tieItems.addAll(TieFilterStoreManager.getInstance().getPendingItems());

        if (!CommonUtil.isValid((Object) presenter.tieGroups) && !CommonUtil.isValid((Object) presenter.tieItems)) {
            List<TietieGroup> daoGroups = TieTieTaskManager.getFilterGroups();
            List<TieTieItem2> daoItems = TieTieTaskManager.getFilterItems();
            List<TietieItemStatus> statusList = TieTieTaskManager.getFilterItemStatuses();
            for (TietieGroup group : daoGroups) {
                // Each saved row keeps its group as JSON, which is parsed back with the shared
                // Gson instance.
                TietieGroup parsedGroup = TietieJsonParser.getInstance().getGson().fromJson(
                        group.getItemGroupContent(), TietieGroup.class);
                presenter.tieGroups.add(parsedGroup);
            }

            for (TieTieItem2 tieTieItem2 : daoItems) {
                TieTieItem2 parsedItem = TietieJsonParser.getInstance().getGson().fromJson(
                        tieTieItem2.getItemConten(), TieTieItem2.class);
                // Attaches the status row whose item id matches; if several match, the last one is
                // kept.
                for (TietieItemStatus tieItemStatus : statusList) {
                    if (tieItemStatus.getItemId() == parsedItem.getItem_id()) {
                        parsedItem.setTietieItemStatus(tieItemStatus);
                    }
                }
                presenter.tieItems.add(parsedItem);
            }
        } else {
            // The tables are cleared before saving, so they hold only the current pending set;
            // item statuses are saved in the same order as tieItems.
            TieTieTaskManager.clearFilterTables();
            List<TietieItemStatus> itemStatus = new ArrayList<>();
            for (TieTieItem2 item : presenter.tieItems) {
                itemStatus.add(item.getTietieItemStatus());
            }
            TieTieTaskManager.saveFilterGroups(presenter.tieGroups);
            TieTieTaskManager.saveFilterItems(presenter.tieItems);
            TieTieTaskManager.saveFilterItemStatuses(itemStatus);
        }
    }
}

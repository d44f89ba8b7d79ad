/*
 * Rebuilds HomeFilterModel's shared lists in doInBackground, then reports the selected group
 * through the model's callback in onPostExecute. The model's loading flag is set before collecting
 * and cleared only in onPostExecute.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.util.CommonUtil;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.async.task.AsyncTask2;

class HomeFilterLoadTask extends AsyncTask2 {

    final HomeFilterModel owner;

    HomeFilterLoadTask(HomeFilterModel model) {
        owner = model;
    }

    @Override
    protected void doInBackground() {
        // A rebuild that finds loading already set leaves every list as it is.
        if (!owner.loading) {
            owner.loading = true;
            owner.filterItems.clear();
            owner.groups.clear();
            owner.defaultGroups.clear();
            // Order matters: collectNewItems skips groups already in groups, and
            // collectDownloadedAssets skips items already in filterItems, so each relies on the
            // lists cleared above and on the steps before it.
            owner.collectSavedItems();
            owner.collectNewItems();
            owner.collectDownloadedAssets();
            // Walking backwards while inserting at 1 keeps groupOrder order: pinned [A, B, C] ends
            // as [g0, A, B, C, ...]. A pinned group already at index 0 stays where it is.
            owner.reorderGroups(owner.groups);
            for (int i = owner.pinnedGroups.size() - 1; i >= 0; i--) {
                TietieGroup pinnedGroup = owner.pinnedGroups.get(i);
                int pinnedIndex = owner.groups.indexOf(pinnedGroup);
                if (pinnedIndex == 0) {
                    continue;
                }
                TietieGroup listGroup = owner.groups.get(pinnedIndex);
                owner.groups.remove(listGroup);
                owner.groups.add(1, listGroup);
            }
            if (owner.hasSavedItems()) {
                // Math.min puts the collection tab at index 0 when no group was found; otherwise
                // it goes right after the first group, ahead of the pinned ones.
                owner.groups.add(Math.min(1, owner.groups.size()), owner.createCollectionGroup());
            }

            TietieGroup selectedGroup = TieDataStore.getInstance().getSelectedGroup();
            owner.defaultGroups.add(selectedGroup);
        }
    }

    @Override
    protected void onPostExecute() {
        Logger2.info("HomeFilterModel", "yocn tie mFilterList.size()=" + owner.filterItems.size());
        Logger2.info("HomeFilterModel", "yocn tie mFilterList.size()=" + owner.defaultGroups.toString());
        // The callback gets only the selected group, with 0 as the second argument; with a null
        // callback the result is dropped.
        if (CommonUtil.isValid((Object) owner.filterItems) && owner.callback != null) {
            owner.callback.onGroupsLoaded(owner.defaultGroups, 0);
        }
        owner.loading = false;
    }

}

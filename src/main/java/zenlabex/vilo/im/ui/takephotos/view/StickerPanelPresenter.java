/*
 * Keeps a sticker panel's group list and item list in step, and reacts to download callbacks and
 * bus events. Selection lives in groupId, selectedPosition and pendingPosition. The scroll
 * listeners read these and change them through switchGroup and onItemSettled. Whenever an item
 * becomes current, its download status decides whether the screen is asked to download it, show
 * it, or restart its download, and the tab state is set to 0 or 1 to match. attach has to run
 * before download callbacks can reach any holder, because they walk the RecyclerView it fetches;
 * detach reverses its registrations.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieRefresh;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieState;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdateLite;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.DownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.editmodule.config.StickerState;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.startguide.IndexHolder;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerListener;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.takephotos.CameraStatPrefs;
import zenlabex.vilo.im.ui.takephotos.adapter.FilterAdapter;
import zenlabex.vilo.im.ui.takephotos.adapter.FilterViewHolder;
import zenlabex.vilo.im.ui.takephotos.adapter.GroupAdapter;
import zenlabex.vilo.im.ui.takephotos.adapter.OnFilterClickListener;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.event.BaseEvent;
import re.vilo.framework.event.EventBus;

import java.util.List;

public class StickerPanelPresenter implements AdBannerListener, OnFilterClickListener,
        ItemDownloadListener2, HomeFilterCallback {
    /**
     * Id of the selected group; isDefaultGroup treats id 1 as the default group. It is 0 until
     * groups load or setGroupId runs.
     */
    private int groupId;
    /**
     * Adapter position of the selected item in stickerAdapter. Download callbacks compare holder
     * positions against it to decide whether to forward a result.
     */
    private int selectedPosition;
    /**
     * Group-list position the panel last moved to, or -1 before any. AttachedViewSnapper measures
     * its scroll distance from this position instead of from the snap view.
     */
    private int pendingPosition = -1;
    private Context context;
    TakeTypeView host;
    private GroupAdapter groupAdapter;
    private FilterAdapter stickerAdapter;
    /**
     * Taken from the host in attach and null before that; each download callback checks it before
     * walking its children.
     */
    private RecyclerView recyclerView;
    /**
     * Registered in attach and unregistered in detach; it is built with this presenter as its
     * listener.
     */
    private ItemDownloadAdapter loader;
    /**
     * An AdBannerLoader that receives resume, pause and destroy from this presenter's lifecycle
     * methods.
     */
    private AdBannerLoader downloadHelper;
    private TakePhotoStateListener stateListener;
    private ItemDownloadListener downloadListener;
    /**
     * Built with this presenter as its callback; getDefaultItems supplies the item list of any
     * group id.
     */
    private HomeFilterModel dataManager;
    /**
     * Last scroll state that CoverScrollListener reported. It becomes the tab state again when the
     * selected item's download finishes.
     */
    private int pageIndex;

    /**
     * Adapters and models are created here but not bound to any view; bindStickerAdapter,
     * bindGroupAdapter and attach complete the setup.
     */
    public StickerPanelPresenter(TakeTypeView host, Context context) {
        this.host = host;
        this.context = context;
        stickerAdapter = new FilterAdapter(context);
        groupAdapter = new GroupAdapter(context);
        dataManager = new HomeFilterModel(this);
        loader = new ItemDownloadAdapter(this);
        downloadHelper = new AdBannerLoader();
        downloadHelper.attach(context, this);
    }

    /**
     * Requires the host's RecyclerView to exist already, since progress, error and finish
     * callbacks search its children for matching holders.
     */
    public void attach() {
        recyclerView = host.getRecyclerView();
        stickerAdapter.setOnItemClickListener(this);
        loader.register();
        EventBus.register(this);
    }

    public void resume() {
        downloadHelper.onResume(context);
    }

    public void pause() {
        downloadHelper.onPause(context);
    }

    /**
     * Reverses the registrations made in attach and destroys the banner loader.
     */
    public void detach() {
        loader.unregister();
        downloadHelper.onDestroy(context);
        EventBus.unregister(this);
    }

    /**
     * A null view is ignored and the adapter stays unbound.
     */
    public void bindStickerAdapter(RecyclerView view) {
        if (view != null) {
            view.setAdapter(stickerAdapter);
        }
    }

    public void bindGroupAdapter(RecyclerView view) {
        if (view != null) {
            view.setAdapter(groupAdapter);
        }
    }

    public int getGroupId() {
        return groupId;
    }

    public void setItemSize(int itemWidth, int coverSize) {
        stickerAdapter.setItemWidth(itemWidth);
        stickerAdapter.setCoverSize(coverSize);
    }

    public void setStateListener(TakePhotoStateListener listener) {
        stateListener = listener;
    }

    public void setDownloadListener(ItemDownloadListener listener) {
        downloadListener = listener;
    }

    public void setPendingPosition(int position) {
        pendingPosition = position;
    }

    public int getPendingPosition() {
        return pendingPosition;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * Called with a player-list position when that list settles. The view type at that position is
     * taken as the group id, and an unchanged id does nothing. Otherwise the old group is
     * deselected and the new one selected. Its default items replace the sticker list, with the
     * first item selected and the page reset to 0. The status of that first item then sets the tab
     * state and whether the item is shown, downloaded or flagged.
     */
    public void switchGroup(int position) {
        int groupId = groupAdapter.getItemViewType(position);
        if (groupId != this.groupId) {
            groupAdapter.deselectGroup(this.groupId);
            this.groupId = groupId;
            TietieGroup group = groupAdapter.getGroup(position);
            if (CommonUtil.isValid(group)) {
                stateListener.onGroupChanged(group);
            }

            groupAdapter.selectGroup(this.groupId);
            selectedPosition = 0;
            stickerAdapter.setSelectedPosition(selectedPosition);
            stickerAdapter.setItems(dataManager.getDefaultItems(groupId));
            // Recorded so the next tap-to-scroll in AttachedViewSnapper starts from this group
            // position.
            pendingPosition = position;
            host.scrollToPage(0);
            trackGroupShown(this.groupId);
            // Only the first item is checked, since selectedPosition was just reset to 0.
            TieTieItem2 item = stickerAdapter.getItem(0);
            if (CommonUtil.isValid(item)) {
                // An item_downloaded_status other than 1 goes to onItemNeedsDownload with tab
                // state 1; status 1 falls through to the mDownStatus checks.
                if (item.getItem_downloaded_status() != 1) {
                    if (stateListener != null) {
                        stateListener.setTabState(1);
                    }

                    stateListener.onItemNeedsDownload(item);
                } else {
                    if (item.getTietieItemStatus().mDownStatus != 1) {
                        if (stateListener != null) {
                            stateListener.setTabState(1);
                        }
                    } else if (stateListener != null) {
                        stateListener.setTabState(0);
                    }

                    if (item.getTietieItemStatus().mDownStatus != 1 && downloadListener != null) {
                        downloadListener.onItemStateChanged(true, item);
                    }

                    // mDownStatus 2 restarts the download through DownloadManager; otherwise the
                    // item is shown unless its mDownloadProgress equals 3.0.
                    if (item.getTietieItemStatus().mDownStatus == 2) {
                        DownloadManager.download(item, 0);
                    } else if (item.getTietieItemStatus().mDownloadProgress != 3.0F && stateListener != null) {
                        if (!CommonUtil.isValid(item)) {
                            return;
                        }

                        stateListener.showItem(item, true, isDefaultGroup());
                    }
                }
            }
        }
    }

    /**
     * Called when the filter list settles on a position, along with that position's holder. Both
     * the old and new positions must be below the item count. Settling again on an item with the
     * same id skips the notify, show and download steps and only refreshes the tab state. For
     * example, with selectedPosition 2 and position 2, only the tab state is set.
     */
    public void onItemSettled(int position, RecyclerView.ViewHolder holder) {
        if (selectedPosition < stickerAdapter.getItemCount() && position < stickerAdapter.getItemCount()) {
            // Both ids are read before selectedPosition is overwritten, so the previous item's id
            // survives for the comparison.
            int oldId = (int) stickerAdapter.getItemId(selectedPosition);
            int newId = (int) stickerAdapter.getItemId(position);
            selectedPosition = position;
            stickerAdapter.setSelectedPosition(selectedPosition);
            // The item is read from the holder, not from the adapter. A holder that is not a
            // FilterViewHolder still updates the selection but triggers nothing else.
            if (holder != null && holder instanceof FilterViewHolder) {
                TieTieItem2 item = ((FilterViewHolder) holder).getBoundItem();
                if (CommonUtil.isValid(item)) {
                    if (item.getItem_downloaded_status() != 1) {
                        if (stateListener != null) {
                            stateListener.setTabState(1);
                        }

                        stateListener.onItemNeedsDownload(item);
                    } else {
                        if (oldId != newId) {
                            stickerAdapter.notifyDataSetChanged();
                            if (item.getTietieItemStatus().mDownStatus == 1 && stateListener != null) {
                                if (!CommonUtil.isValid(item)) {
                                    return;
                                }

                                stateListener.showItem(item, true, isDefaultGroup());
                            }

                            if (item.getTietieItemStatus().mDownStatus != 1 && downloadListener != null) {
                                downloadListener.onItemStateChanged(false, item);
                            }

                            // A restarted download returns before the tab-state update below, so
                            // the tab state stays as it was.
                            if (item.getTietieItemStatus().mDownStatus == 2) {
                                DownloadManager.download(item, 0);
                                return;
                            }
                        }

                        if (item.getTietieItemStatus().mDownStatus != 1) {
                            if (stateListener != null) {
                                stateListener.setTabState(1);
                            }
                        } else if (stateListener != null) {
                            stateListener.setTabState(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only children currently attached to recyclerView are searched, so items scrolled off screen
     * get no progress update. Matching is by item id through getItemAt.
     */
    @Override
    public void onItemProgress(TieTieItem2 item, float progress) {
        if (CommonUtil.isValid((Object) recyclerView)) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (CommonUtil.isValid((Object) child)) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (CommonUtil.isValid(holder)) {
                        TieTieItem2 tmp = getItemAt(child);
                        if (CommonUtil.isValid(tmp) && tmp.getItem_id() == item.getItem_id() && holder instanceof FilterViewHolder) {
                            ((FilterViewHolder) holder).updateProgress(item, progress);
                        }
                    }
                }
            }
        }

    }

    /**
     * Every visible holder for the item shows the error, but only the one at selectedPosition also
     * forwards it to downloadListener.
     */
    @Override
    public void onItemError(TieTieItem2 item, TieException exception, int state) {
        if (CommonUtil.isValid((Object) recyclerView)) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (CommonUtil.isValid((Object) child)) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (CommonUtil.isValid(holder)) {
                        TieTieItem2 tmp = getItemAt(child);
                        if (CommonUtil.isValid(tmp) && tmp.getItem_id() == item.getItem_id()) {
                            if (holder instanceof FilterViewHolder) {
                                ((FilterViewHolder) holder).showError(item, exception);
                            }

                            if (holder.getAdapterPosition() == selectedPosition && downloadListener != null) {
                                downloadListener.onItemError(item, exception);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * ItemDownloadAdapter reports a finished download as onItemStarted (its onSuccess) and the
     * start of one as onItemCompleted, as EditFilterTabView also reads them.
     */
    @Override
    public void onItemStarted(TieTieItem2 item) {
        if (CommonUtil.isValid((Object) recyclerView)) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (CommonUtil.isValid((Object) child)) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (CommonUtil.isValid(holder)) {
                        TieTieItem2 tmp = getItemAt(child);
                        if (CommonUtil.isValid(tmp) && tmp.getItem_id() == item.getItem_id()) {
                            if (holder instanceof FilterViewHolder) {
                                ((FilterViewHolder) holder).updateProgress(item, 100.0F);
                            }

                            // Only the holder at selectedPosition restores the tab state to
                            // pageIndex and reports completion to downloadListener.
                            if (holder.getAdapterPosition() == selectedPosition) {
                                if (stateListener != null) {
                                    stateListener.setTabState(pageIndex);
                                }

                                if (downloadListener != null) {
                                    downloadListener.onItemDone(item);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onItemCompleted(TieTieItem2 item) {
    }

    /**
     * Sends analytics event 21850 with the item and group ids only when status is 0; an item
     * failing isValid is ignored.
     */
    @Override
    public void onItemFinished(TieTieItem2 item, int status) {
        if (!CommonUtil.isValid(item)) {
            return;
        }

        if (status == 0) {
            YoYoAgent.sendEventWithPairs(21850, "stickerid", "" + item.getItem_id(), "group", "" + item.getGroup_id());
        }

    }

    /**
     * Maps an attached child to its adapter position, then to the stickerAdapter item at that
     * position. The local selectedPosition shadows the field and leaves it untouched.
     */
    private TieTieItem2 getItemAt(View marked) {
        if (!CommonUtil.isValid((Object) marked)) {
            return null;
        } else {
            int selectedPosition = recyclerView.getChildAdapterPosition(marked);
            return stickerAdapter.getItem(selectedPosition);
        }
    }

    /**
     * A click switches the host's mode to the clicked position; it does not select a sticker.
     */
    @Override
    public void onItemClick(int position) {
        host.setMode(position);
    }

    /**
     * Picks the initial group and item after groups load, trying three sources in order and
     * stopping at the first match. The first is an item id held in IndexHolder. The second is the
     * group and item remembered by EditLiveLogic. The last is a default: the first group, or the
     * second group when the first has id 17096. The two matching sources return before the
     * EventFilterTietieRefresh post at the end.
     */
    @Override
    public void onGroupsLoaded(List<TietieGroup> groups, int index) {
        if (CommonUtil.isValid((Object) groups)) {
            groupAdapter.setSelectedIds(dataManager.getSavedGroupIds());
            groupAdapter.setGroups(groups);
            // An index of -1 means none is pending. The search skips group 1, and a match resets
            // the index to -1 so it is used only once.
            if (IndexHolder.getInstance().getIndex() != -1) {
                for (int i = 0; i < groups.size(); ++i) {
                    TietieGroup group = groups.get(i);
                    if (CommonUtil.isValid(group) && group.getGroup_id() != 1) {
                        List<TieTieItem2> items = dataManager.getDefaultItems(group.getGroup_id());
                        if (CommonUtil.isValid((Object) items)) {
                            for (int j = 0; j < items.size(); ++j) {
                                TieTieItem2 item = items.get(j);
                                if (CommonUtil.isValid(item) && item.getItem_id() == IndexHolder.getInstance().getIndex()) {
                                    selectedPosition = j;
                                    stickerAdapter.setSelectedPosition(selectedPosition);
                                    stickerAdapter.setItems(items);
                                    groupId = group.getGroup_id();
                                    groupAdapter.selectGroup(groupId);
                                    stateListener.onGroupChanged(group);
                                    host.scrollToPage(j);
                                    updateItemState(item);
                                    YoYoAgent.sendEventWithPairs(21860, "stickerid", "" + item.getItem_id(), "group", "" + item.getGroup_id());
                                    IndexHolder.getInstance().setIndex(-1);
                                    // The group index i, not the item index j, is handed to the
                                    // host 50 ms later.
                                    host.postDelayed(new DelayedSelectRunnable(this, i), 50);
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Second source: EditLiveLogic's second group id and item, located by comparing item
            // ids within that group's default items.
            int secondaryGroup = EditLiveLogic.getInstance().getSecondGroupId();
            if (secondaryGroup != -1) {
                TieTieItem2 item = EditLiveLogic.getInstance().getSecondItem();
                if (CommonUtil.isValid(item)) {
                    for (int i = 0; i < groups.size(); i++) {
                        TietieGroup group = groups.get(i);
                        if (CommonUtil.isValid(group) && group.getGroup_id() == secondaryGroup) {
                            List<TieTieItem2> items = dataManager.getDefaultItems(secondaryGroup);
                            if (CommonUtil.isValid((Object) items)) {
                                for (int j = 0; j < items.size(); j++) {
                                    TieTieItem2 groupItem = items.get(j);
                                    if (item.getItem_id() == groupItem.getItem_id()) {
                                        this.selectedPosition = j;
                                        stickerAdapter.setSelectedPosition(selectedPosition);
                                        stickerAdapter.setItems(items);
                                        this.groupId = group.getGroup_id();
                                        host.scrollToPage(j);
                                        groupAdapter.selectGroup(this.groupId);
                                        updateItemState(groupItem);
                                        // host.smoothScrollTo gets group index i and item index j.
                                        host.smoothScrollTo(i, j, 10);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // With more than one group, the first is used unless its id is 17096. In that case the
            // second group is selected, and the group list scrolls to index 1 with item 0.
            if (CommonUtil.isValid((Object) groups) && groups.size() > 1) {
                TietieGroup group = groups.get(0);
                if (CommonUtil.isValid(group)) {
                    if (group.getGroup_id() == 17096) {
                        selectedPosition = 0;
                        stickerAdapter.setSelectedPosition(selectedPosition);
                        group = groups.get(1);
                        if (CommonUtil.isValid(group)) {
                            List<TieTieItem2> items = dataManager.getDefaultItems(group.getGroup_id());
                            if (CommonUtil.isValid((Object) items)) {
                                stickerAdapter.setItems(items);
                                TieTieItem2 item = items.get(0);
                                stateListener.onGroupChanged(group);
                                groupId = group.getGroup_id();
                                groupAdapter.selectGroup(groupId);
                                host.smoothScrollTo(1, 0, 10);
                                host.scrollToPage(0);
                                updateItemState(item);
                            }
                        }
                    } else {
                        groupId = group.getGroup_id();
                        groupAdapter.selectGroup(groupId);
                        selectedPosition = 0;
                        stickerAdapter.setSelectedPosition(selectedPosition);
                        List<TieTieItem2> items = dataManager.getDefaultItems(group.getGroup_id());
                        if (CommonUtil.isValid((Object) items)) {
                            stateListener.onGroupChanged(group);
                            TieTieItem2 item = items.get(0);
                            stickerAdapter.setItems(items);
                            // pendingPosition 0 makes the next tap-to-scroll measure from the
                            // first group.
                            pendingPosition = 0;
                            updateItemState(item);
                            groupAdapter.notifyItemChanged(0);
                            host.scrollToPage(0);
                        }
                    }
                }
            } else if (CommonUtil.isValid((Object) groups)) {
                TietieGroup group = groups.get(0);
                groupId = group.getGroup_id();
                groupAdapter.selectGroup(groupId);
                selectedPosition = 0;
                stickerAdapter.setSelectedPosition(selectedPosition);
                List<TieTieItem2> items = dataManager.getDefaultItems(group.getGroup_id());
                if (CommonUtil.isValid((Object) items)) {
                    stateListener.onGroupChanged(group);
                    TieTieItem2 item = items.get(0);
                    stickerAdapter.setItems(items);
                    pendingPosition = 0;
                    updateItemState(item);
                    groupAdapter.notifyItemChanged(0);
                    host.scrollToPage(0);
                }
            }

            // Reached only by the default paths; the IndexHolder and EditLiveLogic matches return
            // before this post.
            EventBus.post(new EventFilterTietieRefresh());
        }

    }

    /**
     * Applies an item's download status to the screen. An item_downloaded_status other than 1 asks
     * for a download with tab state 1. Otherwise the mDownStatus decides: 1 shows the item with
     * false as the animate flag and sets tab 0. 2 restarts the download, notifies downloadListener
     * with true and sets tab 1. 3 notifies with true and sets tab 1. Any other value, or a status
     * object failing isValid, changes nothing.
     */
    private void updateItemState(TieTieItem2 item) {
        if (CommonUtil.isValid(item)) {
            if (item.getItem_downloaded_status() != 1) {
                if (stateListener != null) {
                    stateListener.setTabState(1);
                }

                stateListener.onItemNeedsDownload(item);
            } else if (stateListener != null) {
                if (!CommonUtil.isValid(item.getTietieItemStatus())) {
                    return;
                }

                if (item.getTietieItemStatus().mDownStatus == 1) {
                    stateListener.showItem(item, false, isDefaultGroup());
                    if (stateListener != null) {
                        stateListener.setTabState(0);
                    }
                } else if (item.getTietieItemStatus().mDownStatus == 2) {
                    DownloadManager.download(item, 0);
                    if (downloadListener != null) {
                        downloadListener.onItemStateChanged(true, item);
                    }

                    if (stateListener != null) {
                        stateListener.setTabState(1);
                    }
                } else if (item.getTietieItemStatus().mDownStatus == 3) {
                    if (downloadListener != null) {
                        downloadListener.onItemStateChanged(true, item);
                    }

                    if (stateListener != null) {
                        stateListener.setTabState(1);
                    }
                }
            }
        }

    }

    public int getStickerViewType(int position) {
        return stickerAdapter.getItemViewType(position);
    }

    public int getGroupViewType(int position) {
        return groupAdapter.getItemViewType(position);
    }

    /**
     * Sets the id and selects that group in the adapter; unlike switchGroup, it does not deselect
     * the previous group.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
        groupAdapter.selectGroup(this.groupId);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Group 1, the default group, sends nothing; any other id sends event 21842.
     */
    private void trackGroupShown(int groupId) {
        if (groupId != 1) {
            YoYoAgent.sendEventWithPairs(21842, "group", "" + groupId);
        }

    }

    public void loadHomeFilter() {
        dataManager.loadHomeFilterItems();
    }

    public boolean isDefaultGroup() {
        return groupId == 1;
    }

    /**
     * Handles two event types. An EventFilterTietieUpdate with state 33 calls
     * onHotFilterDownloaded only while the click_shop_from_home pref is true, then sets it to
     * false, so the call happens once per time the pref is set. An enabled StickerState redraws
     * the list and restarts the current item's download when its mDownStatus is 2.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof EventFilterTietieUpdate) {
            if (((EventFilterTietieUpdate) event).state == 33 && dataManager != null) {
                if (!CameraStatPrefs.getBoolean("click_shop_from_home")) {
                    return;
                }

                dataManager.onHotFilterDownloaded();
                CameraStatPrefs.putBoolean("click_shop_from_home", false);
            }
        } else if (event instanceof StickerState) {
            if (!((StickerState) event).enabled) {
                return;
            }

            stickerAdapter.notifyDataSetChanged();
            TieTieItem2 item = host.getCurrentItem();
            if (CommonUtil.isValid(item) && item.getTietieItemStatus().mDownStatus == 2) {
                DownloadManager.download(item, 0);
            }
        }

    }

    /**
     * Hands the new state to the model, then redraws every item so holders reflect it.
     */
    public void onEventMainThread(EventFilterTietieState event) {
        dataManager.finalShedule(event.getState());
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the last boot group, reloads the home filter items, and removes this sticky event
     * from the bus.
     */
    public void onEventMainThread(EventFilterTietieUpdateLite event) {
        dataManager.dismissLastBootGroup();
        dataManager.loadHomeFilterItems();
        Logger2.info("home filter", "tietie already now getdate");
        EventBus.removeStickyEvent(event);
    }

    /**
     * Reacts only to a model with exactly one item and view type 1. It redraws the list and
     * reapplies the state of the selected item. A selectedPosition outside the current group's
     * item list is skipped; for example, with 5 items, position 5 is skipped.
     */
    public void onEventMainThread(ListItemModel event) {
        if (event.getItemCount() != 1 || event.getViewType() != 1) {
            return;
        }

        if (stickerAdapter != null) {
            stickerAdapter.notifyDataSetChanged();
        }

        List<TieTieItem2> items = dataManager.getDefaultItems(groupId);
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            updateItemState(items.get(selectedPosition));
        }

    }

    /**
     * A result of -1 from updateItem leaves the selection unchanged. Any other result becomes
     * selectedPosition, and that item's state is then applied.
     */
    public void onFilterClick(TietieGroup group, TieTieItem2 item) {
        int selection = stickerAdapter.updateItem(item);
        if (selection != -1) {
            selectedPosition = selection;
            stickerAdapter.setSelectedPosition(selectedPosition);
            updateItemState(item);
        }
    }

    @Override
    public void onStatusChanged(int status) {
    }
}

/*
 * Shows the editor's horizontal filter strip and turns a tap or a programmatic choice into an
 * applied filter, keeping download progress visible on the rows. initViews wires a FilterPresenter
 * (filterManager) to a FilterGridAdapter and fills the strip from the first filter group, if any
 * group exists. A selection goes through selectFilter or scrollAndSelect into applyFilter, which
 * shows a dialog or posts an event for some download statuses, and otherwise moves the highlight,
 * sends statistics and pushes the item and its suits to GPUImageController. Download callbacks
 * from ItemDownloadAdapter update the matching visible row and sync the item into presenter and
 * adapter. The host must forward its lifecycle calls so the ad loader follows them.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.base.event.StateChangeEvent;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.temp.ScrollLinearLayout;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.download.DownloadManager;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;

import java.util.Vector;

import zenlabex.vilo.im.dialog.GiveUpDialog;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.FilterItem;
import zenlabex.vilo.im.logic.edit.FilterPresenter;
import zenlabex.vilo.im.logic.edit.OnFilterChangedListener;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdBannerLoader;
import zenlabex.vilo.im.logic.thirdparty.googleads.AdLoadListener;
import zenlabex.vilo.im.ui.edit.IntEventMessage;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditDualFlagEvent;
import zenlabex.vilo.im.ui.edit.event.EditFloatEvent;
import zenlabex.vilo.im.ui.edit.event.EditNoticeEvent;
import zenlabex.vilo.im.ui.edit.event.EditResetEvent;
import zenlabex.vilo.im.ui.edit.event.EditUpdateEvent;
import zenlabex.vilo.im.ui.edit.event.EditVisibleEvent;
import zenlabex.vilo.im.ui.edit.filterlist.FilterGridAdapter;
import zenlabex.vilo.im.ui.edit.filterlist.FilterItemListener;
import zenlabex.vilo.im.ui.edit.filterlist.FilterViewHolder;
import zenlabex.vilo.im.ui.publish.dialog.ItemSelectListener;
import zenlabex.vilo.im.ui.publish.dialog.ShareMoreDialog;
import zenlabex.vilo.im.ui.takephotos.view.ItemDownloadAdapter;
import zenlabex.vilo.im.ui.takephotos.view.ItemDownloadListener2;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.utils.DensityUtils;

public class EditFilterTabView extends RelativeLayout implements
        View.OnClickListener,
        OnFilterChangedListener,
        AdLoadListener,
        FilterItemListener,
        ItemDownloadListener2 {

    private GiveUpDialog shareDialog;
    RecyclerView filterRecyclerView;
    ScrollLinearLayout filterLayoutManager;
    private FilterGridAdapter filterAdapter;

    /**
     * Field initializers run after the RelativeLayout constructor returns, so getResources() is
     * already usable here.
     */
    private float itemPadding = getResources().getDimension(R.dimen.edit_filter_item_padding_LR);
    @SuppressWarnings("unused")
    private final float bottomHeight = getResources().getDimension(R.dimen.view_edit_bottom_height);

    private ItemDownloadAdapter takePhotoPresenter;

    private FilterPresenter filterManager;


    private GiveUpDialog unlockDialog;


    AdBannerLoader thirdPartyManager;
    ShareMoreDialog publishDialog;
    private int itemWidth;
    private int itemHeight;


    /**
     * Filter id that last passed the change check in applyFilter; -1 means none, so the first
     * selection always counts as a change.
     */
    private int lastFilterId = -1;
    /**
     * Adapter position remembered when a download is tapped, so onItemStarted can select that row
     * once the download starts.
     */
    int selectedPosition = -1;
    /**
     * Item id of the download the user tapped, or -1 when none; onItemChanged resets it so a later
     * start callback does not reselect.
     */
    int downloadingItemId = -1;
    /**
     * Created during field initialization with this view, then handed to the publish dialog the
     * first time showPublishDialog runs.
     */
    ItemSelectListener publishListener = new ItemReadyCallback(this);
    int lastPosition = -1;
    /**
     * Set by applyFilter as soon as the pool lookup succeeds, even when a dialog is shown instead
     * of the filter being applied.
     */
    TieTieItem2 selectedItem;
    /**
     * First group from the presenter at init, or null if there were none; applyFilter compares the
     * adapter's group with it and resets the adapter to it.
     */
    private TietieGroup defaultGroup;
    private int pendingPosition = -1;

    public EditFilterTabView(Context context) {
        this(context, null);
    }

    public EditFilterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both shorter constructors chain here, so initViews runs once whichever constructor inflates
     * the view.
     */
    public EditFilterTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Presenters are built before the adapter because the adapter takes filterManager and both
        // take this view as listener.
        takePhotoPresenter = new ItemDownloadAdapter(this);
        filterManager = new FilterPresenter(this);
        inflate(getContext(), R.layout.view_edit_filter_tab_view, this);
        filterRecyclerView = (RecyclerView) findViewById(R.id.filter_recycle_view);
        // Horizontal, not reversed: item 0 sits at the left edge, which the scroll rules in
        // onFilterChanged rely on.
        filterLayoutManager = new ScrollLinearLayout(getContext(), RecyclerView.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterGridAdapter(getContext(), filterManager, this);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        thirdPartyManager = new AdBannerLoader();
        thirdPartyManager.init(getContext(), this);
        unlockDialog = new GiveUpDialog(getContext());
        shareDialog = new GiveUpDialog(getContext());

        unlockDialog.setListener(new AdDialogListener(this));
        shareDialog.setListener(new DownloadDialogListener(this));

        // Only a non-empty group list seeds defaultGroup and loads that group's filters; otherwise
        // the strip starts empty and defaultGroup stays null.
        if (filterManager.getGroups() != null && filterManager.getGroups().size() > 0) {
            defaultGroup = filterManager.getGroups().get(0);
            filterAdapter.setLastGroup(defaultGroup);
            filterManager.updateFilterList(filterManager.getGroups().get(0).getGroup_id());
            filterAdapter.notifyDataSetChanged();
        }

    }

    public void setViewHeight(int height) {
        Log.d("EditFilterTabView", "setViewHeight:" + height);
        // item size is derived from the screen width, the passed height is only logged
        float slotWidth = (DensityUtils.getScreenWidth() / 7);
        this.itemWidth = (int) slotWidth;
        this.itemHeight = (int) (7.0f * slotWidth / 9.0f);
        Log.e("height", slotWidth + "");
        filterAdapter.setItemHeight(itemHeight);
        filterAdapter.setItemWidth(itemWidth);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Registration here and removal in onDetachedFromWindow keep the event handlers and download
     * callbacks active only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.debug("EditFilterTabView", "onAttachedToWindow:" + this);
        EventBusHelper.register(this);
        takePhotoPresenter.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug("EditFilterTabView", "onDetachedFromWindow:" + this);
        EventBusHelper.unregister(this);
        takePhotoPresenter.unregister();

    }

    /**
     * These five methods only forward to the ad loader; the host activity has to call each one at
     * the matching point of its own lifecycle.
     */
    public void onResume() {
        if (thirdPartyManager != null) {
            thirdPartyManager.onResume(getContext());
        }
    }

    public void onStart() {
        if (thirdPartyManager != null) {
            thirdPartyManager.onStart(getContext());
        }
    }


    public void onStop() {
        if (thirdPartyManager != null) {
            thirdPartyManager.onStop(getContext());
        }
    }

    public void onPause() {
        if (thirdPartyManager != null) {
            thirdPartyManager.onPause(getContext());
        }
    }

    public void onDestroy() {
        if (thirdPartyManager != null) {
            thirdPartyManager.onDestroy(getContext());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // CommonUtil.isClickAllowed1s() gates the post, so repeated taps on the back view
                // send at most what that check lets through.
                if (CommonUtil.isClickAllowed1s()) {
                    EventBusHelper.post(new EditBottomIndexEvent(2, EditTabBarLayout.EDIT_BOTTOM_TYPE.FILTER));
                }
                break;
        }
    }


    //滤镜切换
    @Override
    public void onFilterChanged(int id) {
        Logger2.debug("EditFilterTabView", "onChangeFilter:position:" + id);
        // With no recycler view or an empty filter list the method only logs and nothing scrolls.
        if (filterRecyclerView != null && CommonUtil.isValid(filterManager.filterItems)) {
            int count = filterManager.filterItems.size();
            // Scrolls two items ahead of the chosen one so its neighbours stay in view. Ids 0 to 2
            // never scroll. The last two ids scroll to the last item instead of past the
            // end. With 10 items, id 5 scrolls to 7 and id 8 scrolls to 9.
            if (id > 2 && id < count) {
                if (id >= count - 2) {
                    filterLayoutManager.scrollToPosition(count - 1);
                } else {
                    filterLayoutManager.scrollToPosition(id + 2);
                }
            }
            Logger2.debug("EditFilterTabView", "onChangeFilter:pos:" + id + "childCount:" + count);
        }
    }


    /**
     * A null item, or one the presenter cannot find (negative position), falls back to the first
     * filter, and the choice counts as user-made.
     */
    public void selectItem(TieTieItem2 tietieItem) {
        if (tietieItem != null) {
            int position = filterManager.getPosition(tietieItem.getItem_id());
            Logger2.debug("EditFilterTabView", "index:" + position);
            position = position < 0 ? 0 : position;
            selectFilter(position, true);
        } else {
            selectFilter(0, true);
        }
    }

    public void showPublishDialogPlaceholder(TieTieItem2 tieItem) {
    }

    /**
     * Same path as selectFilter but counts as user-made and passes forceDispatch on to
     * filterManager.selectFilter.
     */
    void scrollAndSelect(int position) {
        applyFilter(position, true, true);
    }


    /**
     * 当单个滤镜被选择的时候, 统一处理常规更新和强度值修改
     */
    public void selectFilter(int position, boolean userSelected) {
        // forceDispatch is false here; it is used only by the final filterManager.selectFilter
        // call inside applyFilter.
        applyFilter(position, userSelected, false);
    }


    /**
     * Index in filterItems of the highlighted filter, -1 until a filter is applied;
     * setFilterStrength writes to the entry at this index.
     */
    private int currentIndex = -1;

    private void applyFilter(int position, boolean userSelected, boolean forceDispatch) {
        // The upper bound is checked before the negative case, so both an out-of-range and a
        // negative position leave selection untouched.
        if (filterManager.filterItems.size() <= position) {
            Logger2.error("EditFilterTabView", "position:" + position + "filter size:" + filterManager.filterItems.size());
            return;
        }
        if (position < 0) {
            return;
        }
        // The list position is turned into a filter id, and the id into the shared pool item; all
        // later checks work on that pool item.
        int selectFilterID = filterManager.filterItems.get(position).id;
        TieTieItem2 tietieItem = TieDataStore.getInstance().getItemPool().getItem(selectFilterID);
        if (tietieItem == null) {
            Logger2.error("EditFilterTabView", "the mSelectFilterID is :" + selectFilterID + ", the Tie Item is null");
            return;
        }
        selectedItem = tietieItem;
        Logger2.debugFromCaller("devx tietieItem.getItem_downloaded_status()---" + tietieItem.getItem_downloaded_status());
        // Statuses 10 and 11 open one of the two yes/no dialogs, and 12, 13 and 14 post an
        // IntEventMessage with 1, 3 or 7; in these cases highlight, currentIndex and GPU state
        // stay as they were.
        switch (tietieItem.getItem_downloaded_status()) {
            case 10:
                unlockDialog.show();
                unlockDialog.setMessage(getContext().getString(R.string.Unlock));
                unlockDialog.setButtonTexts(R.string.Yes, R.string.No);
                break;
            case 11:
                shareDialog.show();
                shareDialog.setMessage(getContext().getString(R.string.Share_to_unlock));
                shareDialog.setButtonTexts(R.string.Yes, R.string.No);
                Logger2.debug("EditFilterTabView", "devx TYPE_LOCK_BY_SHARE-- " + tietieItem.getItem_downloaded_status());
                break;
            case 12:
                EventBusHelper.post(new IntEventMessage().setValue(1));
                break;
            case 13:
                EventBusHelper.post(new IntEventMessage().setValue(3));
                break;
            case 14:
                EventBusHelper.post(new IntEventMessage().setValue(7));
                break;
            default:
                // The adapter stores the highlighted filter's id, not its index, so this loop
                // finds the index holding that id; with ids 5, 9, 12 and id 9 stored, currentIndex
                // becomes 1, and an id that is not found leaves currentIndex unchanged.
                int preSelectedPosition = filterAdapter.getSelectedPosition();
                if (preSelectedPosition != -1) {
                    for (int i = 0; i < filterManager.filterItems.size(); i++) {
                        if (preSelectedPosition == filterManager.filterItems.get(i).id) {
                            currentIndex = i;
                        }
                    }
                }
                // An entry with filterAvailable set only posts EditUpdateEvent and returns before
                // the highlight moves.
                if (filterManager.filterItems.get(position).filterAvailable) {
                    EventBusHelper.post(new EditUpdateEvent());
                    return;
                }
                float temporaryStrength = filterManager.filterItems.get(position).filterConcentration;

                // A user tap on the already highlighted filter, while the default group is shown,
                // only opens the strength control with its stored strength (and sends a statistic)
                // unless it is the default filter; if currentIndex is 4 and position 4 is tapped
                // again, nothing is reapplied.
                if (userSelected && currentIndex == position && filterAdapter.getGroup() == defaultGroup) {
                    if (tietieItem.getItem_id() != TietieConstant.defaultId) {
                        EventBusHelper.post(new EditFloatEvent(true, temporaryStrength));
                        YoYoAgent.sendEventWithPairs(21513, "form", EditLiveLogic.isEditMode() ? "p" : "v");
                    }
                    return;

                }
                // The highlight is stored by filter id, and the adapter is switched back to the
                // default group.
                filterAdapter.setSelectedPosition(selectFilterID);
                filterAdapter.setGroup(defaultGroup);
                // Only the old and new rows are redrawn; the old index is range-checked because
                // the list may have changed since it was recorded.
                if (currentIndex >= 0 && currentIndex < filterManager.filterItems.size()) {
                    filterAdapter.notifyItemChanged(currentIndex);
                }
                if (position >= 0) {
                    filterAdapter.notifyItemChanged(position);
                    // The scroll is posted with a 100 ms delay through ScrollToPositionTask, after
                    // the two row updates above.
                    postDelayed(new ScrollToPositionTask(this, position), 100);
                }
                // Recorded before the change check, so setFilterStrength targets this row even
                // when the same filter is chosen again.
                currentIndex = position;
                EditLiveLogic.getInstance().setSelectedItem(tietieItem);

                // lastFilterId and the statistics update on every new id, but the GPU and event
                // work below runs only when userSelected is true.
                if (selectFilterID != lastFilterId) {
                    lastFilterId = selectFilterID;

                    YoYoAgent.sendEventWithPairs(21410, "form", EditLiveLogic.isEditMode() ? "p" : "v");
                    EditLiveLogic.logStickerEvent(tietieItem);
                    if (userSelected) {

                        boolean filterHasSuits = TieDataStore.getInstance().hasSuit(tietieItem.getItem_id(), false);
                        boolean filterHasRandomSuits = TieDataStore.getInstance().hasRandomSuit(tietieItem.getItem_id(), false);

                        EventBusHelper.post(new EditDualFlagEvent(filterHasSuits, filterHasRandomSuits));

                        Logger2.debug("EditFilterTabView", "send EventFilterPrepare:" + selectFilterID + ":hasSuit:" + filterHasSuits + ":hasFilterRandomSuits:" + filterHasRandomSuits);

                        // The reset event is posted before suits are chosen and before the new
                        // item reaches GPUImageController.
                        EventBusHelper.post(new EditResetEvent());
                        if (filterHasSuits) {
                            Vector<TieTieItem2> suits = EditLiveLogic.getInstance().getSuitsForFilter(selectFilterID, false);
                            boolean suitsAvaible = CommonUtil.isValid(suits);
                            // The visibility event carries EditLiveLogic.hasStatus17 for the suit
                            // list, whether or not the list is empty.
                            EventBusHelper.post(new EditVisibleEvent(EditLiveLogic.getInstance().hasStatus17(suits)));
                            if (!EditLiveLogic.isEditMode()) {
                                if (suitsAvaible)
                                    GPUImageController.setItems(suits);
                            } else {
                                // in photo mode suits are applied only to square bitmaps
                                Bitmap bitmap = EditLiveLogic.getInstance().getBitmap();
                                if (bitmap != null && bitmap.getHeight() == bitmap.getWidth())
                                if (suitsAvaible)
                                    GPUImageController.setItems(suits);
                            }
                        } else {
                            // Without suits the previous suit list is cleared by passing null, so
                            // no suits from an earlier filter stay active.
                            GPUImageController.setItems(null);
                        }


                        // The main item is set after the suit list, then the controller is resumed
                        // to pick both up.
                        GPUImageController.setItem(tietieItem);
                        GPUImageController.onResume();
                        // The default filter gets no strength event, as in the repeat-tap branch
                        // above.
                        if (tietieItem.getItem_id() != TietieConstant.defaultId) {
                            EventBusHelper.post(new EditFloatEvent(temporaryStrength));
                        }
                        filterManager.selectFilter(position, forceDispatch);
                        EventBusHelper.post(new EditNoticeEvent());
                    }
                }
        }
    }

    /**
     * Needs a filter applied first, since it writes through currentIndex; the new strength goes
     * into the shown entry, into the entry with the same id in allFilterItems, and into
     * filterItemMap when that id is already a key there.
     */
    public void setFilterStrength(float filterStrength) {
        filterManager.filterItems.get(currentIndex).filterConcentration = filterStrength;
        if (CommonUtil.isValid(filterManager.allFilterItems))
            for (int i = 0; i < filterManager.allFilterItems.size(); i++) {
                // Matching is by filter id; with strength 0.6 on id 9, every allFilterItems entry
                // with id 9 gets 0.6.
                if (filterManager.allFilterItems.get(i).id == filterManager.filterItems.get(currentIndex).id) {
                    filterManager.allFilterItems.get(i).filterConcentration = filterStrength;
                    if (CommonUtil.isValid(filterManager.filterItemMap)) {
                        FilterItem item = filterManager.filterItems.get(currentIndex);
                        if (filterManager.filterItemMap.containsKey(item.id)) {
                            // The map entry is replaced with the shown list's FilterItem object,
                            // which already holds the new strength.
                            filterManager.filterItemMap.put(item.id, item);
                        }
                    }
                }
            }
    }

    /**
     * Clears downloadingItemId before selecting so a later onItemStarted for that item does not
     * select it a second time.
     */
    @Override
    public void onItemChanged(final int position, final TieTieItem2 data) {
        selectedPosition = position;
        downloadingItemId = -1;
        scrollAndSelect(position);
        lastPosition = position;
    }


    @Override
    public void onItemClick(TieTieItem2 item, int position) {
        if (CommonUtil.isValid(item)) {
            TietieItemStatus status = item.getTietieItemStatus();
            if (CommonUtil.isValid(status)) {
                // Download status 2 starts a download and remembers item and row; status 3 only
                // remembers them; any other status or an invalid item does nothing.
                if (status.mDownStatus == 2) {
                    downloadingItemId = item.getItem_id();
                    selectedPosition = position;
                    DownloadManager.download(item, 1);
                } else if (status.mDownStatus == 3) {
                    downloadingItemId = item.getItem_id();
                    selectedPosition = position;
                }
            }
        }
    }

    public void onEventMainThread(EventFilterTietieUpdate event) {
        // Only state 34 is handled: the presenter is rebuilt if invalid, reloaded, and its list
        // refilled for TietieConstant.getConstantValue() before the whole strip redraws.
        if (event.state == 34) {
            Logger2.info("TieTieTaskManager", "edit receive filter group download success now");
            if (!CommonUtil.isValid(filterManager)) {
                filterManager = new FilterPresenter(this);
            }
            filterManager.reload();
            if (CommonUtil.isValid(filterManager) && CommonUtil.isValid(filterAdapter)) {
                filterManager.updateFilterList(TietieConstant.getConstantValue());
                filterAdapter.notifyDataSetChanged();
            }
            if (CommonUtil.isValid(filterManager) && CommonUtil.isValid(filterAdapter)) {
            }
        }
    }

    public void onEventMainThread(StateChangeEvent event) {
        // Any state-1 change not from source 2 redraws the whole strip.
        if (event.getSource() != 2 && event.getState() == 1) {
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemProgress(TieTieItem2 mData, float percent) {
        // Only rows currently on screen are walked; each is matched by comparing the adapter
        // item's id at its position with the downloading item's id.
        for (int i = 0; i < filterRecyclerView.getChildCount(); i++) {
            View view = filterRecyclerView.getChildAt(i);
            if (CommonUtil.isValid(view)) {
                int position = filterRecyclerView.getChildAdapterPosition(view);
                RecyclerView.ViewHolder holder = filterRecyclerView.getChildViewHolder(view);
                if (CommonUtil.isValid(holder)) {
                    if (CommonUtil.isValid(filterAdapter.getItemAt(position)) && filterAdapter.getItemAt(position).id == mData.getItem_id()) {
                        if (holder instanceof FilterViewHolder) {
                            FilterViewHolder viewholder = (FilterViewHolder) holder;
                            viewholder.updateProgress(mData, percent);
                        }
                    }
                }
            }
        }
        // Syncing into presenter and adapter keeps the new state for rows that are off screen now
        // and get bound later.
        FilterItem item = filterManager.syncFilterItem(mData);
        filterAdapter.updateItem(item, false);
    }

    @Override
    public void onItemError(TieTieItem2 item, TieException e, int event_from) {
        if (CommonUtil.isValid(item)) {
            // Error code 7 is retried at once through downloadImmediately, with a statistic only
            // when event_from is 1; every other error marks the matching visible row as failed and
            // syncs the item.
            if (CommonUtil.isValid(e) && e.getCode() == 7) {
                if (CommonUtil.isValid(item) && event_from == 1) {
                    YoYoAgent.sendEventWithPairs(21861, "stickerid", item.getItem_id() + "", "group", "" + item.getGroup_id());

                }
                DownloadManager.downloadImmediately(item, 1);
            }
            else {
                for (int i = 0; i < filterRecyclerView.getChildCount(); i++) {
                    View view = filterRecyclerView.getChildAt(i);
                    if (CommonUtil.isValid(view)) {
                        int position = filterRecyclerView.getChildAdapterPosition(view);
                        RecyclerView.ViewHolder holder = filterRecyclerView.getChildViewHolder(view);
                        if (CommonUtil.isValid(holder)) {
                            if (CommonUtil.isValid(filterAdapter.getItemAt(position)) && filterAdapter.getItemAt(position).id == item.getItem_id()) {
                                if (holder instanceof FilterViewHolder) {
                                    FilterViewHolder viewholder = (FilterViewHolder) holder;
                                    viewholder.onDownloadFailed(item, e);
                                }
                            }
                        }
                    }
                }

                FilterItem failedItem = filterManager.syncFilterItem(item);
                filterAdapter.updateItem(failedItem, false);
            }
        }
    }


    @Override
    public void onItemStarted(TieTieItem2 item) {
        // A started download shows as 100 percent on its visible row before the item is synced
        // into the adapter.
        for (int i = 0; i < filterRecyclerView.getChildCount(); i++) {
            View view = filterRecyclerView.getChildAt(i);
            if (CommonUtil.isValid(view)) {
                int position = filterRecyclerView.getChildAdapterPosition(view);
                RecyclerView.ViewHolder holder = filterRecyclerView.getChildViewHolder(view);
                if (CommonUtil.isValid(holder)) {
                    if (CommonUtil.isValid(filterAdapter.getItemAt(position)) && filterAdapter.getItemAt(position).id == item.getItem_id()) {
                        if (holder instanceof FilterViewHolder) {
                            FilterViewHolder viewholder = (FilterViewHolder) holder;
                            viewholder.updateProgress(item, 100f);
                        }
                    }
                }
            }
        }
        FilterItem syncedItem = filterManager.syncFilterItem(item);
        filterAdapter.updateItem(syncedItem, false);
        // Only the download the user tapped, tracked by downloadingItemId, selects its row, using
        // the position stored when the tap happened.
        if (CommonUtil.isValid(item) && downloadingItemId != -1 && downloadingItemId == item.getItem_id()) {
            scrollAndSelect(selectedPosition);
        }
    }

    @Override
    public void onItemCompleted(TieTieItem2 item) {
    }


    @Override
    public void onItemFinished(TieTieItem2 item, int event_from) {
        // The finish statistic is sent only for event_from 1, the same source value onItemError
        // checks.
        if (CommonUtil.isValid(item) && event_from == 1) {
            YoYoAgent.sendEventWithPairs(21861, "stickerid", "" + item.getItem_id(), "group", "" + item.getGroup_id());
        }
    }

    public void onGroupItemSelected(TietieGroup group, TieTieItem2 item) {
        scrollToItem(item);

    }

    @Override
    public void onAdStateChanged(int state) {

    }

    public TieTieItem2 getSelectedItem() {
        return selectedItem;
    }

    /**
     * The editor's starting item: it is the editor's current item (as a tap in applyFilter makes
     * it) until the user picks another.
     */
    public void setSelectedItem(TieTieItem2 item) {
        this.selectedItem = item;
        EditLiveLogic.getInstance().setSelectedItem(item);
    }

    /**
     * Marks the item's download status, syncs it, and asks the adapter where it sits; -1 means it
     * is not in the current list, so nothing else happens.
     */
    final void scrollToItem(TieTieItem2 item) {
        filterManager.updateDownloadStatus(item);
        FilterItem filterItem = filterManager.syncFilterItem(item);
        int position = filterAdapter.updateItem(filterItem, false);
        if (position == -1) {
            return;
        }

        if (filterLayoutManager != null) {
            // Scrolling is turned off before the download starts; the row is found only if it is
            // currently laid out, and SelectionCallback gets its holder and position.
            filterLayoutManager.setScrollEnabled(false);
            View view = filterLayoutManager.findViewByPosition(position);
            if (view != null) {
                RecyclerView.ViewHolder viewHolder = filterRecyclerView.getChildViewHolder(view);
                if (viewHolder != null && viewHolder instanceof FilterViewHolder) {
                    FilterViewHolder filterViewHolder = (FilterViewHolder) viewHolder;
                    filterViewHolder.startDownload(new SelectionCallback(this, viewHolder, position));
                }
            }
        }
    }

    final void showPublishDialog(TieTieItem2 item) {
        // The dialog is built once and reuses publishListener; later calls only show the new item.
        if (publishDialog == null) {
            publishDialog = new ShareMoreDialog(getContext());
            publishDialog.setCallback(publishListener);
        }
        publishDialog.showItem(item);
    }

}

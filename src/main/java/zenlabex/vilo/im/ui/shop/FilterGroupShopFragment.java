/*
 * Shows the shop's filter groups in a vertical RecyclerView and passes user and event-bus input to
 * a FilterGroupShopPresenter. onAttach must run before onCreateView, because the presenter
 * receives the activity's GooglePayManager as its price provider there. Presenter results come
 * back through onRefreshStart and onGroupsUpdated, which post ShowGroupErrorRunnable or
 * UpdateGroupListRunnable through BackgroundExecutor. Those runnables and the touch and refresh
 * listeners reach into the package-private fields. Leaving by the back key or the back image posts
 * two EventFilterTietieUpdate events before goBack.
 */
package zenlabex.vilo.im.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.manager.EventFilterTietieUpdate;
import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.core.CoreComponent;
import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter;
import zenlabex.vilo.im.logic.shop.FilterGroupShopView;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.setting.WatermarkSetting;
import zenlabex.vilo.im.ui.shop.adapter.FilterGroupAdapter;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class FilterGroupShopFragment extends NavigationFragment
        implements View.OnClickListener, FilterGroupShopView {

    /**
     * Package-private so the listener and runnable classes in this package can call it. A new one
     * is created in each onCreateView.
     */
    FilterGroupShopPresenter presenter;
    FilterGroupAdapter adapter;
    /**
     * Loading indicator. It is hidden when a valid group list arrives or when the error tip shows,
     * and shown again when an update carries no valid list.
     */
    ProgressBar progressBar;
    TextView errorTip;
    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Set in onAttach. The cast throws ClassCastException if the host activity is not a
     * MainActivity.
     */
    private MainActivity activity;
    private GooglePayManager payManager;

    public static FilterGroupShopFragment newInstance() {
        return new FilterGroupShopFragment();
    }

    /**
     * Runs before onCreateView, so payManager is set by the time the presenter and setListeners
     * use it.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.payManager = this.activity.getGooglePayHelper();
    }

    @Override public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is made per view creation. It reports back through the
        // FilterGroupShopView methods below.
        presenter = new FilterGroupShopPresenter(this, getContext());
        presenter.setPriceProvider(payManager);
        View result = View.inflate(getContext(), R.layout.fragment_filter_group_shop, null);
        initViews(result);
        // Must follow initViews, because setListeners uses adapter, refreshLayout and
        // recyclerView, which are null until initViews sets them.
        setListeners();
        return result;
    }

    @Override public void onResume() {
        super.onResume();
        // From here the onEventMainThread methods below receive bus events. The fragment stays
        // registered until onDestroy.
        EventBus.register(this, 100);
        CommonUtil.hideKeyboard(getContext());
        // The group list is requested again on every resume, not only on first creation.
        presenter.refreshGroupList();
        presenter.notifyListener();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    /**
     * Only KEYCODE_BACK is consumed: it leaves through exitShop and returns true. Any other key
     * returns false so the caller can handle it.
     */
    @Override public boolean handleBackKey(int keyCode) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitShop();
            result = true;
        }
        return result;
    }

    private void initViews(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.blue);
        recyclerView = (RecyclerView) root.findViewById(R.id.filter_list);
        errorTip = (TextView) root.findViewById(R.id.error_tip);
        progressBar = (ProgressBar) root.findViewById(R.id.shop_filter_load_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterGroupAdapter(getContext());
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.back_image).setOnClickListener(this);
    }

    private void setListeners() {
        adapter.setListener(new FilterGroupItemListener(this));
        // Purchased items are queried each time listeners are set, which happens on every view
        // creation.
        payManager.queryPurchasedItems();
        refreshLayout.setOnRefreshListener(new GroupRefreshListener(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Row taps go to GroupItemTouchListener, which either buys the tapped group or shows the
        // refresh error.
        recyclerView.addOnItemTouchListener(new GroupItemTouchListener(this, recyclerView));
    }

    /**
     * Called by the presenter and by the StickerOption event. It hides the loading bar and shows
     * the error tip for three seconds.
     */
    @Override public void onRefreshStart() {
        BackgroundExecutor.post(new ShowGroupErrorRunnable(this));
    }

    /**
     * The list is applied by UpdateGroupListRunnable. A list that fails CommonUtil.isValid leaves
     * the loading bar visible.
     */
    @Override public void onGroupsUpdated(List<FilterGroupShopPresenter.FilterGroupData> groupList) {
        BackgroundExecutor.post(new UpdateGroupListRunnable(this, groupList));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                exitShop();
                break;
        }
    }

    private void exitShop() {
        // Both exit paths, the back key and the back image, go through here, so the two update
        // events are posted before every goBack.
        sendDownloadEvents();
        goBack();
    }

    private void sendDownloadEvents() {
        // States 33 and 34 are posted in that order, each followed by a log line.
        EventBus.post(new EventFilterTietieUpdate(33));
        Logger2.info("TieTieTaskManager","send event to home hot filter download");
        EventBus.post(new EventFilterTietieUpdate(34));
       Logger2.info("TieTieTaskManager","send event to eidt filter download");
    }

    public void onEventMainThread(EventFilterTietieUpdate editStateChanged) {
        // Only state 35 triggers a reload. The presenter is checked with CommonUtil.isValid first,
        // because it stays null until onCreateView.
        if (editStateChanged.state == 35) {
            Logger2.info("TieTieTaskManager", "shop receive filter load to cache success now");
            if(CommonUtil.isValid(presenter)) {
                presenter.refreshGroupList();
            }
        }
    }

    /**
     * Any StickerOption on the bus shows the error tip in the same way a presenter refresh start
     * does.
     */
    public void onEventMainThread(StickerOption cacheForStickerEvent) {
        onRefreshStart();
    }

    public void onEventMainThread(ListItemModel event) {
        Logger2.error("onEventMainThread","group:start");
        // Only view type 1 reloads the list and redraws the adapter. An item count of 2 also
        // stores the watermark style name at index 0 in CoreComponent under "water_style_black".
        if(event.getViewType() == 1){
            presenter.refreshGroupList();
            adapter.notifyDataSetChanged();
            if(event.getItemCount()==2){
                CoreComponent.put("water_style_black", WatermarkSetting.getInstance().getStyleName(0));
            }
        }
        Logger2.error("onEventMainThread","group:end");
    }

    /**
     * Only group IDs 9991 and 9992 are tracked, as events 22100 and 22102. Any other ID sends
     * nothing.
     */
    void trackEvent(int groupId) {
        if (groupId == 9991) {
            YoYoAgent.sendEvent(22100);
        } else if (groupId == 9992) {
            YoYoAgent.sendEvent(22102);
        }
    }

}

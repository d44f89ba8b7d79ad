/*
 * Shows the filters of one group in a looping ViewPager with page dots, a cover, a name and a
 * purchase/download bar, driven by a FilterItemShopPresenter. The group arrives as a serializable
 * argument under "extra_group_id" and is read both in onCreateView and in initViews. Presenter
 * callbacks post runnables through BackgroundExecutor. Download progress flows from showProgress
 * to UpdateDownloadStateRunnable and then to handler5, whose messages set the bar, the tip and the
 * overlay. onAttach must come before onCreateView so that payManager is set when it is handed to
 * the presenter.
 */
package zenlabex.vilo.im.ui.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.core.list.holder.ListItemModel;
import caldaren.vilo.im.thirdpartymodule.googlepay.GooglePayManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.List;

import zenlabex.vilo.im.android.MainActivity;
import zenlabex.vilo.im.logic.shop.FilterGroupShopPresenter;
import zenlabex.vilo.im.logic.shop.ShopItem;
import zenlabex.vilo.im.logic.shop.FilterItemShopPresenter;
import zenlabex.vilo.im.logic.shop.FilterItemShopView;
import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;
import zenlabex.vilo.im.ui.shop.adapter.FilterItemShopAdapter;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.ActivityManager2;
import re.vilo.framework.ui.NavigationFragment;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

public class FilterItemShopFragment extends NavigationFragment
        implements View.OnClickListener, FilterItemShopView {

    TextView titleText;
    ViewPager pager;
    ImageView filterCover;
    TextView filterName;
    FilterItemShopAdapter adapter;
    /**
     * Overlay shown while a download runs. Tapping it cancels the download unless the last state
     * was 100.
     */
    View downloadBackground;
    ProgressBar progressBar;
    TextView progressTip;
    TextView errorTip;
    FilterItemShopPresenter presenter;
    DownloadErrorDialog dialog;
    private MainActivity activity;
    private GooglePayManager payManager;
    private LinearLayout tabDots;
    private FilterGroupShopPresenter.FilterGroupData groupData;
    /**
     * Last value passed to showProgress. The handled values are -1, 0 to 99, and 100. onClick
     * reads it to decide whether a tap on the overlay cancels.
     */
    private int downloadState;
    /**
     * Created together with the fragment, so it uses the Looper of the thread that constructs the
     * fragment.
     */
    DownloadHandler handler5 = new DownloadHandler(this);

    /**
     * The group is stored in the arguments under "extra_group_id". onCreateView and initViews both
     * read it back, so the fragment must be created through this method.
     */
    public static FilterItemShopFragment newInstance(FilterGroupShopPresenter.FilterGroupData
            groupData) {
        FilterItemShopFragment result = new FilterItemShopFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_group_id", groupData);
        result.setArguments(args);
        return result;
    }

    @Override public View onCreateView(ViewGroup container, Bundle savedInstanceState) {
        // The presenter is built before initViews, because initViews asks it for the button text.
        presenter = new FilterItemShopPresenter(getContext(), this, (FilterGroupShopPresenter.FilterGroupData)
                getArguments().getSerializable("extra_group_id"));
        View result = View.inflate(getContext(), R.layout.fragment_filter_item_shop, null);
        // payManager was set in onAttach. It is handed over here, before refreshFilterList starts
        // loading.
        presenter.setPayment(payManager);
        initViews(result);
        // Runs after initViews, so the adapter and the views exist when the posted showItems and
        // showGroupName results arrive.
        presenter.refreshFilterList();
        return result;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        this.payManager = this.activity.getGooglePayHelper();
    }

    @Override public void onResume() {
        super.onResume();
        EventBus.register(this, 101);
        CommonUtil.hideKeyboard(getContext());
        if (this.presenter != null) {
            this.presenter.pauseDownload();//onResume
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        // resumeDownload is called before the presenter's own onDestroy, while the presenter is
        // still live.
        if (this.presenter != null) {
            this.presenter.resumeDownload();
            this.presenter.onDestroy();
        }
    }

    private void initViews(View root) {
        this.groupData = (FilterGroupShopPresenter.FilterGroupData) getArguments()
                .getSerializable("extra_group_id");
        // One dialog per view. ShowOopsRunnable reuses it and shows it only when it is not already
        // showing.
        this.dialog = new DownloadErrorDialog(getContext());
        titleText = (TextView) root.findViewById(R.id.title_text);
        tabDots = (LinearLayout) root.findViewById(R.id.tab_dots);
        pager = (ViewPager) root.findViewById(R.id.pager);
        filterCover = (ImageView) root.findViewById(R.id.filter_cover);
        filterName = (TextView) root.findViewById(R.id.filter_name_text);
        downloadBackground = root.findViewById(R.id.background_download);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        progressTip = (TextView) root.findViewById(R.id.progress_tip);
        errorTip = (TextView) root.findViewById(R.id.error_tip);


        // 画廊高度设为屏幕宽度
        RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams)
                pager.getLayoutParams();
        pagerLayoutParams.height = DensityUtils.screenWidth * 1;
        pager.setLayoutParams(pagerLayoutParams);


        // 剩余高度的三分之一平分给页点的上下边距
        int statusBarHeight = DensityUtils.getStatusBarHeight(ActivityManager2.getCurrentActivity());
        // For example, with a screen 1920 high and 1080 wide, a 72-pixel status bar and
        // dp2px(160.3F) of 481, extra is 1920-72-481-1080 = 287. suitHeight is 95, so each margin
        // is 47.
        int extraHeight = DensityUtils.getScreenHeight() - statusBarHeight - DensityUtils.dp2px(160.3F) - DensityUtils.screenWidth * 1;

        int suitHeight = extraHeight / 3;
        // On short screens extra can be negative. Clamping to zero keeps the dot margins from
        // going negative.
        if (suitHeight < 0) {
            suitHeight = 0;
        }
        RelativeLayout.LayoutParams dotLayout = (RelativeLayout.LayoutParams) tabDots.getLayoutParams();
        dotLayout.topMargin = suitHeight / 2;
        dotLayout.bottomMargin = suitHeight / 2;
        tabDots.setLayoutParams(dotLayout);


        adapter = new FilterItemShopAdapter(getContext());
        pager.setAdapter(adapter);
        root.findViewById(R.id.back_image).setOnClickListener(this);
        root.findViewById(R.id.bottom_layout).setOnClickListener(this);
        downloadBackground.setOnClickListener(this);
        pager.addOnPageChangeListener(new FilterPageChangeListener(this));
        // The tip starts with the presenter's button text. The bar is zeroed unless that text
        // equals the Downloaded string.
        progressTip.setText(this.presenter.getButtonText());
        if (!TextUtils.equals(this.progressTip.getText(), this.getString(R.string.Downloaded))) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Enables only the dot at tabIndex and disables the rest. An out-of-range index leaves every
     * dot disabled.
     */
    final void selectTab(int tabIndex) {
        for (int i = 0; i < tabDots.getChildCount(); i++) {
            if (i == tabIndex) {
                tabDots.getChildAt(i).setEnabled(true);
            } else {
                tabDots.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Replaces the dots with size new 6dp dots, each with 4dp margins on both sides. All start
     * disabled until selectTab picks one, and a size of 0 leaves no dots.
     */
    final void createTabDots(int size) {
        tabDots.removeAllViews();
        int tabWidth = DensityUtils.dp2px(6.0F);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabWidth, tabWidth);
        tabParams.leftMargin = DensityUtils.dp2px(4.0F);
        tabParams.rightMargin = DensityUtils.dp2px(4.0F);
        for (int i = 0; i < size; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setEnabled(false);
            tab.setImageResource(R.drawable.filter_shop_tab_selector);
            tabDots.addView(tab, tabParams);
        }
    }

    @Override public void showGroupName(String title) {
        BackgroundExecutor.post(new SetFilterTitleRunnable(this, title));
    }

    @Override public void onSelectionChanged(int index) {
        BackgroundExecutor.post(new SelectTabRunnable(this, index));
    }

    @Override public void showItem(ShopItem item) {
        BackgroundExecutor.post(new ShowFilterInfoRunnable(this, item));
    }

    @Override public void showItems(List<ShopItem> items) {
        BackgroundExecutor.post(new UpdateFilterListRunnable(this, items));
    }

    /**
     * The state is stored before posting, so onClick sees the newest value even before the views
     * change.
     */
    @Override public void showProgress(final int progress) {
        downloadState = progress;
        BackgroundExecutor.post(new UpdateDownloadStateRunnable(this, progress));
    }

    /**
     * Idle look: an empty bar, the presenter's button text and a hidden overlay. It is reached
     * through handler5 code 1, HideDownloadRunnable and a cancel tap.
     */
    final void resetProgress() {
        Logger2.info("shopshop" ,"mProgressBar.setProgress(0)");
         progressBar.setProgress(0);
        progressTip.setText(this.presenter.getButtonText());
        downloadBackground.setVisibility(View.GONE);
    }

    @Override public void onDownloadFailed() {
        BackgroundExecutor.post(new ShowOopsRunnable(this));
    }

    @Override public void onNoNetwork() {
        BackgroundExecutor.post(new ShowItemErrorRunnable(this));
    }

    @Override public void onDownloadDone() {
        BackgroundExecutor.post(new HideDownloadRunnable(this));
    }

    /**
     * HideItemErrorRunnable hides the tip after 3000 ms. A second call while the tip is showing
     * posts another hide.
     */
    final void showErrorTip() {
        errorTip.setVisibility(View.VISIBLE);
        BackgroundExecutor.postDelayed(new HideItemErrorRunnable(this), 3000);
    }

    public void onEventMainThread(ListItemModel event) {
        // Item count 0 with view type 1 saves pay status 12 before the tip text is read, so the
        // text comes from the new status; the download then starts.
        if (event.getItemCount() == 0 && event.getViewType() == 1) {
            presenter.savePayStatus(12);
            progressTip.setText(presenter.getButtonText());
            presenter.startDownload();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_layout:
                // A tap on the bottom bar hands the purchase over to the presenter.
                presenter.onPurchaseClicked();
                break;
            case R.id.back_image:
                goBack();
                break;
            case R.id.background_download:
                // A tap cancels only while the state is not 100. The views are reset first, then
                // the presenter cancels.
                if (downloadState != 100) {
                    resetProgress();
                    presenter.cancelDownload();
                }
                break;
        }
    }

}

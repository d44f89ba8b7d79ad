/*
 * Sticker tab that pages through sticker groups in a ViewPager under a TabPageIndicator, with a
 * StickerTabPresenter that is registered only while the view is attached. The group list is padded
 * with a copy at each end, so real groups sit at pages 1 to n, and the indicator starts at page 1
 * after loading. Page and visibility changes drive per-page animation: the shown page's
 * StickerViews and grid adapter are resumed and the page left behind is paused. Download callbacks
 * find pages by their group id tag and cells by their item id tag to show progress, failure or the
 * finished sticker.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.logic.edit.StickerTabCallback;
import zenlabex.vilo.im.logic.edit.StickerTabPresenter;
import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.prefs.EditPrefs;
import zenlabex.vilo.im.ui.edit.view.customView.StickerDownLoadIcon;
import zenlabex.vilo.im.ui.edit.view.layout.EditTabBarLayout;

import caldaren.vilo.im.editmodule.config.StickerOption;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.NetworkUtils;

public class EditStickerTabView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, StickerTabCallback {
    private final int stateCount;
    /**
     * Last real page handled by onPageSelected. It stays -1 until the first real selection, which
     * makes that first call set a state on every attached page.
     */
    private int lastPosition = -1;
    private View backView;
    private ViewPager viewPager;
    private TabPageIndicator indicator;
    StickerTabPresenter presenter;
    StickerPagerAdapter pagerAdapter;
    /**
     * Padded group list. After setGroups, index 0 holds a copy of the last loaded group and the
     * final index holds a copy of the first.
     */
    List<TietieGroup> groups;
    /**
     * Banner that showWarning slides in and a posted WarningHideTask later hides.
     */
    View warningLayout;

    public EditStickerTabView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The groups list and presenter are created before initView, because initView starts the
     * presenter's async load and the load result calls setGroups on this list.
     */
    public EditStickerTabView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.stateCount = 3;
        this.groups = new ArrayList<>();
        this.presenter = new StickerTabPresenter(this);
        initView();
    }

    @Override // android.view.View
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger2.debug("EditStickerTabView", "onDetachedFromWindow:" + this);
        // Pairs with register in onAttachedToWindow, so the presenter is registered only while
        // this view is attached.
        this.presenter.unregister();
    }

    @Override // android.view.View
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger2.debug("EditStickerTabView", "onAttachedToWindow:" + this);
        this.presenter.register();
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        Logger2.debug("EditStickerTabView", "onVisibilityChanged:" + view + ":visibility:" + visibility);
        // Acts only when this view itself turns VISIBLE, not on changes reported for an
        // ancestor.
        if ((view instanceof EditStickerTabView) && visibility == View.VISIBLE) {
            // The offline notice appears at most once while the stored flag stays true, because
            // the flag is saved as soon as the notice is posted.
            if (!NetworkUtils.isNetworkAvailable() && !EditPrefs.getBoolean("edit_has_show_net_error", false)) {
                EventBus.post(new StickerOption(getContext().getString(R.string.Network_unavailable), true));
                EditPrefs.putBoolean("edit_has_show_net_error", true);
            }
            // Becoming visible resumes the current page even when the network check posted
            // nothing.
            resumePager();
        }
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger2.debug("EditStickerTabView", "onWindowVisibilityChanged:" + visibility);
        // The window becoming visible again also resumes the current page, independent of this
        // view's own visibility events.
        if (visibility == View.VISIBLE) {
            resumePager();
        }
    }

    /**
     * Scans only the pages the ViewPager has attached and picks the one whose position tag equals
     * the current item. It resumes each visible cell's StickerView and the grid adapter, then
     * rebinds the grid. Each page must carry position and group id tags that parse as integers, or
     * parseInt throws.
     */
    private void resumePager() {
        Logger2.debug("EditStickerTabView", "doing resumePager");
        int childCount = this.viewPager.getChildCount();
        Logger2.debug("EditStickerTabView", "current item:" + this.viewPager.getCurrentItem() + ":child_count:" + childCount);
        int currentItem = this.viewPager.getCurrentItem();
        for (int i = 0; i < childCount; i++) {
            View page = this.viewPager.getChildAt(i);
            int pagePosition = Integer.parseInt(page.getTag(R.id.sticker_tab_position).toString());
            int groupId = Integer.parseInt(page.getTag(R.id.sticker_tab_group_id).toString());
            StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) page.findViewById(R.id.recyclerView);
            int cellCount = stickerRecyclerView.getChildCount();
            Logger2.debug("EditStickerTabView", "count :" + cellCount + ":view pager position:" + pagePosition + ":position:" + currentItem);
            if (pagePosition == currentItem) {
                Logger2.debug("EditStickerTabView", "group_id:" + groupId);
                for (int j = 0; j < cellCount; j++) {
                    ((StickerView) stickerRecyclerView.getChildAt(j).findViewById(R.id.sticker_view)).resume();
                }
                ((StickerGridAdapter) stickerRecyclerView.getAdapter()).resume();
                // Rebinding after the resume lets cells bound from now on pick up the adapter's
                // resumed state.
                stickerRecyclerView.getAdapter().notifyDataSetChanged();
                // Stops at the first page whose tag matches. If the current page is not attached
                // yet, nothing is resumed.
                return;
            }
        }
    }

    /**
     * Inflation must come first, since every findViewById below looks inside the inflated layout.
     * loadDataAsync is called before pagerAdapter and indicator are assigned, so its result has to
     * arrive after initView returns, because onGroupsLoaded uses both.
     */
    private void initView() {
        Logger2.debug("EditStickerTabView", "initView:" + this);
        inflate(getContext(), R.layout.tab_sticker_layout, this);
        this.presenter.loadDataAsync();
        this.warningLayout = findViewById(R.id.warning_layout);
        this.backView = findViewById(R.id.back);
        this.backView.setOnClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        this.pagerAdapter = new StickerPagerAdapter(this, getContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.indicator = (TabPageIndicator) findViewById(R.id.indicator);
        this.indicator.setViewPager(this.viewPager);
        // Page selections reach onPageSelected through the indicator, which is attached to the
        // pager just before.
        this.indicator.setOnPageChangeListener(this);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back is not handled here. It is posted as an EditBottomIndexEvent with index 2
                // and the STICKER bottom type for a bus subscriber to act on.
                EventBus.post(new EditBottomIndexEvent(2, EditTabBarLayout.EDIT_BOTTOM_TYPE.STICKER));
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        boolean isCurrent;
        Logger2.debug("EditStickerTabView", "onPageSelected:" + position);
        // The first and last pages are wrap-around copies and are skipped
        if (position != 0 && position != this.pagerAdapter.getCount() - 1) {
            // Each attached page is checked. A statistic is reported for the selected page only
            // while this tab is visible. On the first real selection every page gets a state:
            // resumed if selected, paused otherwise. After that only the selected page is resumed
            // and the previous one paused, so moving from 2 to 3 resumes 3, pauses 2 and leaves 1
            // untouched.
            int childCount = this.viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View page = this.viewPager.getChildAt(i);
                int pagePosition = Integer.parseInt(page.getTag(R.id.sticker_tab_position).toString());
                int groupId = Integer.parseInt(page.getTag(R.id.sticker_tab_group_id).toString());
                StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) page.findViewById(R.id.recyclerView);
                int cellCount = stickerRecyclerView.getChildCount();
                if (pagePosition == position) {
                    isCurrent = true;
                } else {
                    isCurrent = false;
                }
                if (isCurrent && getVisibility() == View.VISIBLE) {
                    this.presenter.reportStatistic(position, groupId);
                }
                if (this.lastPosition == -1) {
                    int state;
                    if (isCurrent) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                    applyState(stickerRecyclerView, state, cellCount);
                } else if (isCurrent) {
                    applyState(stickerRecyclerView, 1, cellCount);
                } else if (pagePosition == this.lastPosition) {
                    applyState(stickerRecyclerView, 2, cellCount);
                }
                // On reaching page 1 while the presenter has recent items, every attached page's
                // grid is rebound, not only page 1.
                if (position == 1 && this.presenter.hasRecentItems()) {
                    stickerRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
            // Updated only for real pages, so lastPosition never points at a padding copy.
            this.lastPosition = position;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    // state 1 resumes, 2 pauses and 3 stops the stickers of a page
    private void applyState(StickerRecyclerView stickerRecyclerView, int state, int cellCount) {
        // Each state acts on the first cellCount children and then on the grid adapter, and any
        // other value does nothing. Every child must hold a sticker_view that is a StickerView,
        // and the adapter must be a StickerGridAdapter.
        switch (state) {
            case 1:
                for (int i = 0; i < cellCount; i++) {
                    ((StickerView) stickerRecyclerView.getChildAt(i).findViewById(R.id.sticker_view)).resume();
                }
                ((StickerGridAdapter) stickerRecyclerView.getAdapter()).resume();
                return;
            case 2:
                for (int i = 0; i < cellCount; i++) {
                    ((StickerView) stickerRecyclerView.getChildAt(i).findViewById(R.id.sticker_view)).pause();
                }
                ((StickerGridAdapter) stickerRecyclerView.getAdapter()).pause();
                return;
            case 3:
                for (int i = 0; i < cellCount; i++) {
                    ((StickerView) stickerRecyclerView.getChildAt(i).findViewById(R.id.sticker_view)).stop();
                }
                ((StickerGridAdapter) stickerRecyclerView.getAdapter()).stop();
                return;
            default:
                return;
        }
    }

    @Override // zenlabex.vilo.im.logic.edit.StickerTabCallback
    public void onGroupsLoaded(List<TietieGroup> list) {
        setGroups(list);
        // Page 1 is the first real group, because setGroups puts a copy of the last group at page
        // 0.
        this.indicator.setCurrentItem(1);
    }

    private void setGroups(List<TietieGroup> list) {
        this.groups.clear();
        this.groups.addAll(list);
        // The list must hold at least one group, because get(size - 1) needs a size of 1 or more.
        int size = this.groups.size();
        // Wrap the list with the last group in front and the first group at the end
        this.groups.add(0, this.groups.get(size - 1));
        // Example: A, B, C becomes C, A, B, C and then C, A, B, C, A. get(1) reads A because the
        // insert at 0 shifted the original first group to index 1. With a single group A the
        // result is A, A, A.
        this.groups.add(this.groups.get(1));
        // Both the pager and the indicator are notified, so both reflect the new page count.
        this.pagerAdapter.notifyDataSetChanged();
        this.indicator.notifyDataSetChanged();
    }

    @Override // zenlabex.vilo.im.logic.edit.StickerTabCallback
    public void onItemProgress(TieTieItem2 tieTieItem2, float progress) {
        // Finds the attached page for the item's group, or the hot page when the item belongs to
        // the hot group, then the cell whose tag equals the item id. Progress is shown as a whole
        // percentage: 0.05 is raised to 0.1 and shown as 10, and 0.42 is shown as 42.
        int childCount = this.viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View page = this.viewPager.getChildAt(i);
            int groupId = Integer.parseInt(page.getTag(R.id.sticker_tab_group_id).toString());
            // 16591 is the group id of the hot page
            if (groupId == tieTieItem2.getGroup_id() || (tieTieItem2.isHotGroup() && groupId == 16591)) {
                StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) page.findViewById(R.id.recyclerView);
                int cellCount = stickerRecyclerView.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = stickerRecyclerView.getChildAt(j);
                    if (tieTieItem2.getItem_id() == Integer.parseInt(cell.getTag().toString())) {
                        ((StickerDownLoadIcon) cell.findViewById(R.id.download_icon))
                                .setProgress((int) (clampProgress(progress) * 100.0f));
                        break;
                    }
                }
                // Stops at the first matching page even if no cell matched, so an item whose own
                // page and the hot page are both attached updates only the page found first.
                break;
            }
        }
        // Stored on the item's status in every case, including when no cell shows the item, so the
        // latest value stays with the item.
        tieTieItem2.getTietieItemStatus().mDownloadProgress = progress;
    }

    @Override // zenlabex.vilo.im.logic.edit.StickerTabCallback
    public void onItemFailed(TieTieItem2 tieTieItem2, TieException tieException) {
        Logger2.debug("EditStickerTabView", "onDownError:" + tieException + tieTieItem2.toShortString());
        // The error is shown whether or not a cell for the item is on screen.
        showDownloadError();
        int childCount = this.viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View page = this.viewPager.getChildAt(i);
            int groupId = Integer.parseInt(page.getTag(R.id.sticker_tab_group_id).toString());
            if (groupId == tieTieItem2.getGroup_id() || (tieTieItem2.isHotGroup() && groupId == 16591)) {
                StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) page.findViewById(R.id.recyclerView);
                int cellCount = stickerRecyclerView.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = stickerRecyclerView.getChildAt(j);
                    if (tieTieItem2.getItem_id() == Integer.parseInt(cell.getTag().toString())) {
                        // Resets the matching cell to its cover with a visible download icon at
                        // zero, undoing any progress shown so far.
                        cell.findViewById(R.id.sticker_view).setVisibility(View.GONE);
                        cell.findViewById(R.id.sticker_cover).setVisibility(View.VISIBLE);
                        cell.findViewById(R.id.loading_view).setVisibility(View.GONE);
                        StickerDownLoadIcon downloadIcon = (StickerDownLoadIcon) cell.findViewById(R.id.download_icon);
                        downloadIcon.setProgress(0);
                        downloadIcon.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // As with progress, only the first matching page is touched, and the method
                // returns even when no cell matched.
                return;
            }
        }
    }

    @Override // zenlabex.vilo.im.logic.edit.StickerTabCallback
    public void onItemDownloaded(TieTieItem2 tieTieItem2) {
        int childCount = this.viewPager.getChildCount();
        int currentItem = this.viewPager.getCurrentItem();
        Logger2.debug("EditStickerTabView", "onDownComplete:" + tieTieItem2.toShortString() + ":isHot:" + tieTieItem2.isHotGroup());
        // Unlike progress and failure, the search goes on through every attached page, so the
        // sticker appears on both its own group page and the hot page when both are attached.
        for (int i = 0; i < childCount; i++) {
            View page = this.viewPager.getChildAt(i);
            int groupId = Integer.parseInt(page.getTag(R.id.sticker_tab_group_id).toString());
            if (groupId == tieTieItem2.getGroup_id() || (tieTieItem2.isHotGroup() && groupId == 16591)) {
                StickerRecyclerView stickerRecyclerView = (StickerRecyclerView) page.findViewById(R.id.recyclerView);
                int cellCount = stickerRecyclerView.getChildCount();
                for (int j = 0; j < cellCount; j++) {
                    View cell = stickerRecyclerView.getChildAt(j);
                    int itemId = Integer.parseInt(cell.getTag().toString());
                    if (tieTieItem2.getItem_id() == itemId) {
                        showSticker(cell);
                        int pagePosition = Integer.parseInt(page.getTag(R.id.sticker_tab_position).toString());
                        Logger2.debug("EditStickerTabView", "onDownComplete:cur_pager:" + currentItem + ":cur:" + pagePosition + tieTieItem2.toShortString());
                        StickerView stickerView = (StickerView) cell.findViewById(R.id.sticker_view);
                        stickerView.setItem(tieTieItem2);
                        // Animates only on the current page. A sticker that finishes on a page off
                        // screen starts paused and is resumed when its page is selected.
                        if (pagePosition == currentItem) {
                            stickerView.resume();
                        } else {
                            stickerView.pause();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override // zenlabex.vilo.im.logic.edit.StickerTabCallback
    public void onGroupsUpdated(List<TietieGroup> list) {
        Logger2.debug("EditStickerTabView", "onRecentPageAdd:");
        // Unlike onGroupsLoaded, the indicator is not moved back to page 1, so the user stays on
        // the current page index.
        setGroups(list);
    }

    /**
     * Raises any value below 0.1 to 0.1, so a started download shows at least 10 percent. Larger
     * values, including ones above 1, pass unchanged.
     */
    float clampProgress(float progress) {
        if (progress < 0.1f) {
            return 0.1f;
        }
        return progress;
    }

    /**
     * Connectivity decides the message: offline posts a network notice on the event bus, online
     * opens the error dialog with the change-another text.
     */
    private void showDownloadError() {
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.post(new StickerOption(getContext().getString(R.string.Network_unavailable), true));
        } else {
            new DownloadErrorDialog(getContext()).showMessage(R.string.Change_another);
        }
    }

    /**
     * Shows the cover and hides the sticker and loading views through the holder, leaving the
     * download icon as it was.
     */
    void showCover(StickerItemHolder stickerItemHolder) {
        stickerItemHolder.stickerView.setVisibility(View.GONE);
        stickerItemHolder.coverView.setVisibility(View.VISIBLE);
        stickerItemHolder.loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows only the sticker by hiding the cover, loading view and download icon. The cell must
     * contain all four ids.
     */
    void showSticker(View view) {
        view.findViewById(R.id.sticker_view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.sticker_cover).setVisibility(View.GONE);
        view.findViewById(R.id.loading_view).setVisibility(View.GONE);
        view.findViewById(R.id.download_icon).setVisibility(View.GONE);
    }

    /**
     * True when a cover image file exists at the item's local cover path.
     */
    boolean hasLocalCover(TieTieItem2 tieTieItem2) {
        return FileUtils.isFileExists(tieTieItem2.getItemCoverLocalPath());
    }

    /**
     * Makes the banner visible and slides it down 20 dp into place over 200 ms, then posts a
     * WarningHideTask to run after 3000 ms. Each call posts its own hide task.
     */
    void showWarning(int messageId) {
        this.warningLayout.setVisibility(View.VISIBLE);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this.warningLayout, "translationY", -DensityUtils.dpToPx(20.0f), 0.0f);
        slideIn.setDuration(200L);
        slideIn.start();
        this.warningLayout.postDelayed(new WarningHideTask(this), 3000L);
    }
}

/*
 * Shows a tall list of downloadable music items loaded by MusicTabPresenter and keeps the rows,
 * the selection and playback in step with the presenter's download callbacks. Loaded items are
 * copied into tieTieItems, which updateSelection searches by sound name to find the row to
 * highlight in MusicListAdapter. Download progress, failure and completion are matched to
 * on-screen rows through the item id stored as each row's tag. A finished download plays the
 * item's first sound through EventBus, EditLiveLogic and the static StickerStatistics fields. The
 * presenter's download listener is registered only while the view is attached, and clicks on the
 * header or the back button are forwarded as bus events.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerOption;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.download.DownloadTask;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.edit.EditLiveLogic;
import zenlabex.vilo.im.logic.edit.MusicTabListener;
import zenlabex.vilo.im.logic.edit.MusicTabPresenter;
import zenlabex.vilo.im.logic.edit.StickerStatistics;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.filterlist.MusicListAdapter;
import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import zenlabex.vilo.im.ui.edit.event.EditNamedFlagEvent;
import zenlabex.vilo.im.ui.edit.view.GpuImageContainer;
import zenlabex.vilo.im.ui.edit.view.customView.MusicItemView;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;
import re.vilo.framework.utils.NetworkUtils;

public class EditMusicTabView extends RelativeLayout implements View.OnClickListener,
        MusicTabListener{

    RelativeLayout musicContainer;
    private MusicLayout switchedMusicPercent;
    ImageView deviceMusicArrow;
    ListView musicList;
    LinearLayout listHeader;
    TextView selectMyMusicText;

    MusicListAdapter adapter;
    /**
     * Position in tieTieItems of the highlighted row, or -1 when no item's first sound matches;
     * because it is a position and not a sound, onItemsLoaded reapplies it unchanged to whatever
     * list arrives.
     */
    int selectedIndex;

    MusicTabPresenter musicPresenter;
    private final String logTag = "EditMusicTabView";
    /**
     * Copy of the presenter's last item list, kept so updateSelection can look a sound up without
     * asking the adapter.
     */
    ArrayList<TieTieItem2> tieTieItems = new ArrayList<>();

    public EditMusicTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EditMusicTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.edit_unselected_music_layout, this);
        musicContainer = (RelativeLayout) findViewById(R.id.music_container);
        LayoutParams containerParams = (LayoutParams) musicContainer.getLayoutParams();
        // Integer math with the multiplication done first, so a 1920-pixel screen gives 1920 * 49
        // / 67 = 1404 pixels.
        containerParams.height = DensityUtils.getScreenHeight() * 49 / 67;
        musicContainer.setLayoutParams(containerParams);
        switchedMusicPercent = (MusicLayout) findViewById(R.id.switched_music_percent);
        deviceMusicArrow = (ImageView) findViewById(R.id.iv_device_music_right);
        musicList = (ListView) findViewById(R.id.lv_music);
        listHeader = (LinearLayout) findViewById(R.id.rl_musiclist_header);
        selectMyMusicText = (TextView) findViewById(R.id.tv_select_my_music);
        musicList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        adapter = new MusicListAdapter(getContext());
        findViewById(R.id.back).setOnClickListener(this);

        musicPresenter = new MusicTabPresenter();
        musicPresenter.loadMusicItems();
        // Loaded items and download events reach this view only through this listener, as the
        // MusicTabListener callbacks below.
        musicPresenter.setListener(this);
        musicList.setAdapter(adapter);
        // Row selections go through MusicItemSelectListener, which is handed this view.
        adapter.setListener(new MusicItemSelectListener(this));
        listHeader.setOnClickListener(this);
    }

    /**
     * Only a null sound list is guarded; a non-null list must hold at least one entry, and only
     * that first entry is played, stored as EditLiveLogic's keyword and used to find the row to
     * highlight.
     */
    void playItemSound(final TieTieItem2 item) {
        if (item.getSounds() != null) {
            String sound = item.getSounds().get(0);
            GpuImageContainer.setPlayerUnmuted(true);
            EventBus.post(new EditNamedFlagEvent(sound, false));
            EditLiveLogic.getInstance().setKeyword(sound);
            if (!selectMyMusicText.getText().equals("")) {
                selectMyMusicText.setTextColor(Color.BLACK);
            }
            // The shared static StickerStatistics fields record this item as the current one
            // before the 21517 event is sent.
            StickerStatistics.stickerId = item.getItem_id();
            StickerStatistics.stickerGroupId = item.getGroup_id();
            YoYoAgent.sendEventWithPairs(21517,
                    "stickerid", item.getItem_id() + "",
                    "group", item.getGroup_id() + "");

            // Highlights the row but passes false, so the list keeps its scroll position.
            updateSelection(sound, false);
        } else {
            Logger2.info(logTag, "item.getSound() is null");
        }
    }

    @Override
    public void onClick(View view) {
        // Back posts an EditBottomIndexEvent for the MUSIC tab; the header posts
        // LocalMusicItem(1), which EditTabBarLayout handles by opening the local-music picker or
        // by reposting the path it already holds.
        switch (view.getId()) {
            case R.id.back:
                EventBus.post(new EditBottomIndexEvent(2, EditTabBarLayout.EDIT_BOTTOM_TYPE.MUSIC));
                break;
            case R.id.rl_musiclist_header:
                EventBus.post(new LocalMusicItem(1));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (musicPresenter != null) {
            // Download callbacks reach this view only between attach and detach.
            musicPresenter.registerDownloadListener();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (musicPresenter != null) {
            musicPresenter.unregisterDownloadListener();
        }
    }

    public void updateSelection(String sound, boolean scrollTo) {
        // Reset first, so an empty sound, an empty list or no match leaves no row highlighted.
        selectedIndex = -1;
        if (CommonUtil.isValid(sound) && CommonUtil.isValid(tieTieItems)) {
            // The loop does not stop at a match, so when several items share a first sound the
            // last of them is selected.
            for (int i = 0; i < tieTieItems.size(); i++) {
                if (CommonUtil.isValid(tieTieItems.get(i).getSounds())
                        && tieTieItems.get(i).getSounds().get(0).equals(sound)) {
                    selectedIndex = i;
                }
            }
        }
        adapter.setSelected(selectedIndex);
        adapter.notifyDataSetChanged();
        // When scrolling, the selected row is placed two rows below the top: index 5 scrolls to
        // row 3, while index 1, 0 or -1 scrolls to row 0.
        if (scrollTo) {
            if (selectedIndex - 2 >= 0) {
                musicList.setSelection(selectedIndex - 2);
            } else {
                musicList.setSelection(0);
            }
        }
    }

    @Override
    public void onTaskProgress(DownloadTask task, float progress) {
        // Only rows on screen are children of the ListView, so progress for an off-screen item is
        // neither stored on the item nor passed to the adapter here.
        int childCount = musicList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MusicItemView itemView = (MusicItemView) musicList.getChildAt(i).
                    findViewById(R.id.rl_online_music_total_info);
            // Each row's MusicItemView carries its item id as an Integer tag, which is how a task
            // is matched to its row.
            if (itemView != null && ((Integer) itemView.getTag()).intValue() == task.item.getItem_id()) {
                task.item.getTietieItemStatus().mDownloadProgress = progress;
                itemView.setItem(task.item);
                itemView.refresh();
                if (adapter != null) {
                    adapter.updateProgress(task.item.getItem_id(), progress);
                }
                break;
            }
        }
    }

    @Override
    public void onTaskFailed(DownloadTask task, Throwable throwable) {
        // Without a network the error goes out as a StickerOption bus event; otherwise a
        // DownloadErrorDialog shows the Change_another message.
        if (!NetworkUtils.isNetworkAvailable()) {
            EventBus.post(new StickerOption(getContext().getString(R.string.Network_unavailable), true));
        } else {
            DownloadErrorDialog dialog = new DownloadErrorDialog(getContext());
            dialog.showMessage(R.string.Change_another);
        }
        // The matching on-screen row is only refreshed, so it redraws from the item's current
        // status.
        int childCount = musicList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MusicItemView itemView = (MusicItemView) musicList.getChildAt(i).
                    findViewById(R.id.rl_online_music_total_info);
            if (itemView != null && ((Integer) itemView.getTag()).intValue() == task.item.getItem_id()) {
                itemView.refresh();
                break;
            }
        }
    }

    @Override
    public void onTaskFinished(DownloadTask task) {
        int childCount = musicList.getChildCount();
        // Despite its name, this flag records whether an on-screen row matched the task, not
        // whether this view is shown.
        boolean isVisible = false;
        for (int i = 0; i < childCount; i++) {
            MusicItemView itemView = (MusicItemView) musicList.getChildAt(i).
                    findViewById(R.id.rl_online_music_total_info);
            if (itemView != null && ((Integer) itemView.getTag()).intValue() == task.item.getItem_id()) {
                // A matching row only redraws while this tab is hidden; while the tab is shown,
                // the item plays.
                if (this.getVisibility() != View.VISIBLE) {
                    Logger2.info(logTag, "MusicTab is invisible" + task.item);
                    itemView.refresh();
                } else {
                    playItemSound(task.item);
                }
                isVisible = true;
                break;
            }
        }
        // With no matching row on screen, the item is played whatever this view's visibility.
        if (!isVisible) {
            playItemSound(task.item);
        }
    }

    @Override
    public void onItemsLoaded(ArrayList<TieTieItem2> items) {
        // Refills the lookup list used by updateSelection, then hands the items to the adapter and
        // reapplies the stored position.
        tieTieItems.clear();
        tieTieItems.addAll(items);
        adapter.setItems(items);
        adapter.setSelected(selectedIndex);
        adapter.notifyDataSetChanged();
    }

}

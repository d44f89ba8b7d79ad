/*
 * Shows one sticker group as a grid of cells and turns taps into either a sticker choice or a
 * download. The constructor resolves the presenter's item ids into items through the shared item
 * pool, and that list fixes the grid order and count. onCreateViewHolder builds each cell in code,
 * and onBindViewHolder picks between playing the sticker and showing its cover with download
 * progress. A tap goes to onItemClicked, which checks the download state again at tap time. Play
 * or pause follows playState, which is kept in the base class and shared by every cell.
 */
package zenlabex.vilo.im.ui.edit.view.customView.ImproveTabView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.editmodule.config.StickerState;
import caldaren.vilo.im.tietiedatamodule.TieDataStore;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;
import caldaren.vilo.im.tietiedatamodule.download.DownloadManager;
import caldaren.vilo.im.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import zenlabex.vilo.im.ui.edit.view.customView.StickerDownLoadIcon;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.utils.NetworkUtils;

/**
 * The stickers of one group in a three-column grid. A downloaded item plays in its cell; any
 * other item shows its cover and download icon, and a tap downloads it (offline, the warning
 * strip shows instead). A tap on a downloaded item puts it first in the recent list and posts it
 * (StickerState, index = item id) to the editor.
 */
class StickerItemAdapter extends StickerGridAdapter {
    final EditStickerTabView tabView;
    private final Context context;
    private final TietieGroup group;
    private final int itemSize;
    private final List<TieTieItem2> items = new ArrayList<>();

    StickerItemAdapter(EditStickerTabView tabView, Context context, TietieGroup group, int itemSize) {
        this.tabView = tabView;
        this.context = context;
        this.group = group;
        this.itemSize = itemSize;
        // A null id list leaves the grid empty. Ids missing from the pool are skipped, so there
        // can be fewer positions than ids.
        List<Integer> itemIds = tabView.presenter.getItemIds(group);
        if (itemIds != null) {
            for (int itemId : itemIds) {
                TieTieItem2 item = TieDataStore.getInstance().getItemPool().getItem(itemId);
                if (item != null) {
                    items.add(item);
                }
            }
        }
    }

    @Override
    public StickerItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each child gets an id so StickerItemHolder can find it with findViewById. The layers
        // stack in add order: sticker, cover, spinner, icon.
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        StickerView stickerView = new StickerView(context);
        stickerView.setId(R.id.sticker_view);
        cell.addView(stickerView, new FrameLayout.LayoutParams(-1, -1));
        ImageView cover = new ImageView(context);
        cover.setId(R.id.sticker_cover);
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(cover, new FrameLayout.LayoutParams(-1, -1));
        ProgressBar loading = new ProgressBar(context);
        loading.setId(R.id.loading_view);
        // With itemSize 90 the spinner is 30 px and centred, and the icon is 22 px (90 / 4 in
        // integer division) at the bottom right.
        cell.addView(loading, new FrameLayout.LayoutParams(itemSize / 3, itemSize / 3, Gravity.CENTER));
        StickerDownLoadIcon downloadIcon = new StickerDownLoadIcon(context);
        downloadIcon.setId(R.id.download_icon);
        cell.addView(downloadIcon, new FrameLayout.LayoutParams(itemSize / 4, itemSize / 4, Gravity.RIGHT | Gravity.BOTTOM));
        return new StickerItemHolder(cell);
    }

    @Override
    public void onBindViewHolder(StickerItemHolder holder, int position) {
        final TieTieItem2 item = items.get(position);
        // Holders are reused, so the tag, the click listener and every visibility below must be
        // set again on each bind.
        holder.itemView.setTag(item.getItem_id());
        if (item.isDownloadOK()) {
            tabView.showSticker(holder.itemView);
            holder.stickerView.setItem(item);
            // A rebound cell follows the shared playState, so it matches the cells already on
            // screen.
            if (playState == STATE_RESUMED) {
                holder.stickerView.resume();
            } else {
                holder.stickerView.pause();
            }
        } else {
            // Stops any animation left over from the item this reused holder showed before.
            holder.stickerView.stop();
            tabView.showCover(holder);
            String cover = tabView.hasLocalCover(item)
                    ? item.getItemCoverLocalPath() : CommonUtil.toFullPath(item.getItemCover());
            com.nostra13.universalimageloader.yoyo.ReImageLoader.getInstance().displayImage(cover, holder.coverView, R.drawable.blank_holder, true, true, null);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // The raw progress is clamped by tabView and scaled to a percent, so 0.42 becomes 42.
            holder.downloadIcon.setProgress((int) (tabView.clampProgress(
                    item.getTietieItemStatus().mDownloadProgress) * 100.0f));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(item, v);
            }
        });
    }

    final void onItemClicked(TieTieItem2 item, View cell) {
        if (item.isDownloadOK()) {
            // The item is added to the recent list before the choice is posted.
            tabView.presenter.addRecentItem(item.getItem_id());
            StickerState chosen = new StickerState();
            // index carries the item id, not the grid position.
            chosen.index = item.getItem_id();
            chosen.enabled = true;
            EventBus.post(chosen);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            tabView.showWarning(R.string.Network_unavailable);
        } else {
            cell.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
            // The position passed is the item's index in this page's list.
            DownloadManager.downloadImmediately(item, items.indexOf(item));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stops every playing cell of this page before the page is dropped.
     */
    public void release() {
        stop();
        items.clear();
    }
}

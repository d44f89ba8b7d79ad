/*
 * Sizes and binds one filter grid cell, made of a CollectFilterItemView with its inner filter view
 * and a download overlay. The constructor lays out the cell from the adapter's itemWidth and
 * itemHeight, so those must be set first, and builds a FrameAnimator over the star frames. bind
 * reads the presenter's FilterItem and its matching TieTieItem2, fills the views and attaches a
 * click bridge. The download methods drive the overlay and the star animation.
 */
package zenlabex.vilo.im.ui.edit.filterlist;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.download.TieException;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.FrameAnimator;
import caldaren.vilo.im.util.FrameListener;

import zenlabex.vilo.im.logic.edit.FilterItem;
import zenlabex.vilo.im.ui.edit.view.customView.CollectFilterItemView;
import zenlabex.vilo.im.ui.takephotos.view.CoverDownloadImageView;

public class FilterViewHolder extends RecyclerView.ViewHolder {

    CollectFilterItemView filterItem;
    final FilterGridAdapter adapter;

    private FrameAnimator downloader;

    private CoverDownloadImageView downloadImage;

    FilterViewHolder(FilterGridAdapter adapter, View parent) {
        super(parent);

        this.adapter = adapter;
        filterItem = (CollectFilterItemView) parent.findViewById(R.id.item);

        downloadImage = (CoverDownloadImageView) parent.findViewById(R.id.download);


        filterItem.init();

        // 设置下载框
        ViewGroup.LayoutParams downloadParams = downloadImage.getLayoutParams();
        // The overlay covers the full cell, itemWidth by itemHeight.
        if (downloadParams != null) {
            downloadParams.height = adapter.itemHeight;
            downloadParams.width = adapter.itemWidth;
            downloadImage.setLayoutParams(downloadParams);
        }

        // 设置滤镜
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) filterItem.filterItemView.getLayoutParams();
        params.width = adapter.itemWidth;
        params.height = adapter.itemHeight;
        filterItem.filterItemView.setLayoutParams(params);
        filterItem.filterItemView.resize(adapter.itemWidth, adapter.itemHeight);
        // The cover image is square, itemWidth on each side, and the label takes the remaining
        // height.
        params = (RelativeLayout.LayoutParams) filterItem.filterItemView.coverImage.getLayoutParams();
        params.width = adapter.itemWidth;
        params.height = adapter.itemWidth;

        params = (RelativeLayout.LayoutParams) filterItem.filterItemView.nameText.getLayoutParams();
        // The label height is whatever is left below the square cover, and its text size is 70% of
        // that height in pixels. For itemHeight 200 and itemWidth 150, the label is 50 px tall
        // with 35 px text.
        params.height = adapter.itemHeight - adapter.itemWidth;
        filterItem.filterItemView.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.height * 0.7f);

        downloader = new FrameAnimator(this.filterItem.filterItemView.frameImage, adapter.starIcons, 8, false, false);
        // This default listener hides the star frames when the animation finishes.
        downloader.setListener(new HideCallback(this, adapter));
    }

    public void updateProgress(TieTieItem2 tieTieItem, float progress) {
        if (downloadImage != null) {
            downloadImage.updateProgress(tieTieItem, progress);
        }
    }

    public void onDownloadFailed(TieTieItem2 tieTieItem, TieException exception) {
        if (downloadImage != null) {
            downloadImage.onDownloadFailed(tieTieItem, exception);
        }
    }

    /**
     * 开始显示星星动画
     */
    public void startDownload(FrameListener listener) {
        // Shows the star frame image first so the animation that follows is visible.
        if (filterItem.filterItemView != null) {
            filterItem.filterItemView.frameImage.setVisibility(View.VISIBLE);
        }

        if (downloader != null) {
            // A non-null listener replaces the current one, including the default HideCallback,
            // for this holder from then on. The frames are then hidden on finish only if that
            // listener hides them.
            if (listener != null) {
                downloader.setListener(listener);
            }
            downloader.start();
        }
    }

    /**
     * 隐藏星星动画
     */
    public void hideProgress() {
        if (filterItem.filterItemView != null) {
            filterItem.filterItemView.frameImage.setVisibility(View.GONE);
        }
    }

    public void bind(int position) {
        // The position must lie within the presenter list, since get is called without a range
        // check.
        FilterItem filterItem = adapter.dataSource.filterItems.get(position);

        int item_id = filterItem.id;

        TieTieItem2 item = adapter.dataSource.findItemByFilter(filterItem);

        // When the presenter finds no matching TieTieItem2, nothing is bound and the views keep
        // whatever the recycled holder last showed.
        if (item != null) {
            TietieItemStatus status = item.getTietieItemStatus();

            if (CommonUtil.isValid(status)) {

                // Status 1 hides the overlay at full progress, 2 shows it at zero, and 3 shows it
                // at the stored progress; any other value leaves the overlay unchanged here.
                if (status.mDownStatus == 1) {
                    downloadImage.setVisibility(View.GONE);
                    downloadImage.updateProgress(item, 100f);
                } else if (status.mDownStatus == 2) {
                    downloadImage.setVisibility(View.VISIBLE);
                    downloadImage.updateProgress(item, 0f);
                } else if (status.mDownStatus == 3) {
                    downloadImage.setVisibility(View.VISIBLE);
                    downloadImage.updateProgress(item, status.mDownloadProgress);
                }

            }

            // This runs after the overlay was set, so copying the FilterItem's progress into the
            // status affects only later reads.
            if (CommonUtil.isValid(item.getTietieItemStatus())) {
                item.getTietieItemStatus().mDownloadProgress = filterItem.downloadProgress;
            }



            this.filterItem.setPosition(position);
            this.filterItem.bind(item, filterItem);
            this.filterItem.setTag(item.getItem_id());
            this.filterItem.filterItemView.setDefault(item.getItem_id() == TietieConstant.defaultId);
            // Group id 0 is passed when the adapter has no current group.
            this.filterItem.filterItemView.updateSelected(adapter.getSelectedPosition(), adapter.getGroup() == null ? 0 : adapter.getGroup().getGroup_id());

            this.filterItem.filterItemView.suitMask.setVisibility(filterItem.filterAvailable ? View.VISIBLE : View.GONE);

            // A new listener is attached on every bind so that it carries the current position.
            this.filterItem.filterItemView.setListener(new FilterItemClickListener(this, position));
            this.filterItem.updateState(filterItem.pinType);
            // This runs last, so pinType decides the overlay's final visibility: 1 hides it and
            // any other value shows it, whatever the status branch above chose.
            if (filterItem.pinType == 1) {
                downloadImage.setVisibility(View.GONE);
            } else {
                downloadImage.setVisibility(View.VISIBLE);
            }
        }


    }

}

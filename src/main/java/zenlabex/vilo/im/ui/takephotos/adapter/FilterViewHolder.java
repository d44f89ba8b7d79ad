/*
 * Holds and binds one filter cell. The constructor sizes the root to the adapter's item width and
 * sizes the cover, new badge, ad tag and download overlay to its cover size. bind reads the item
 * at a position from the adapter's list and sets tags, badges, the music icon, the cover image and
 * download progress. onClick then uses those tags and the adapter's selected position to decide
 * whether to forward the tap to the adapter's listener. updateProgress and showError pass live
 * download updates straight to the download overlay.
 */
package zenlabex.vilo.im.ui.takephotos.adapter;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieItemStatus;
import caldaren.vilo.im.tietiedatamodule.download.TieException;
import caldaren.vilo.im.util.CommonUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import zenlabex.vilo.im.ui.newplay.NewPlayItemUtils;
import zenlabex.vilo.im.ui.takephotos.view.CircleImageView20;
import zenlabex.vilo.im.ui.takephotos.view.CoverDownloadImageView;

public class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final FilterAdapter adapter;
    RelativeLayout root;
    CircleImageView20 cover;
    CircleImageView20 newBadge;
    ImageView adTag;
    ImageView musicIcon;
    private CoverDownloadImageView downloadView;
    /**
     * Item from the last successful bind, or null when the position or item was invalid.
     */
    private TieTieItem2 boundItem;

    public FilterViewHolder(FilterAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        root = (RelativeLayout) itemView.findViewById(R.id.rl_home_item);
        cover = (CircleImageView20) itemView.findViewById(R.id.iv_filter_cover);
        newBadge = (CircleImageView20) itemView.findViewById(R.id.iv_filter_new);
        adTag = (ImageView) itemView.findViewById(R.id.image_ad_tag);
        musicIcon = (ImageView) itemView.findViewById(R.id.iv_newplay_music_icon);
        downloadView = (CoverDownloadImageView) itemView.findViewById(R.id.download);

        // Sizes are applied once here, from the adapter's values at creation time.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) root.getLayoutParams();
        layoutParams.width = adapter.itemWidth;
        root.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        layoutParams.width = layoutParams.height = adapter.coverSize;
        cover.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = newBadge.getLayoutParams();
        params.width = params.height = adapter.coverSize;
        newBadge.setLayoutParams(params);

        params = adTag.getLayoutParams();
        params.width = params.height = adapter.coverSize;
        adTag.setLayoutParams(params);

        // The download overlay's layout params are null-checked here, unlike those of the other
        // views.
        params = downloadView.getLayoutParams();
        if (params != null) {
            params.height = params.width = adapter.coverSize;
            downloadView.setLayoutParams(params);
        }

        cover.setOnClickListener(this);
        downloadView.setOnClickListener(this);
    }

    public TieTieItem2 getBoundItem() {
        return boundItem;
    }

    @Override
    public void onClick(View v) {
        // A tap on a cover that is already selected is dropped when its item is not downloaded
        // (status other than 1). Any tap on an unselected cover is forwarded.
        if (v.getId() == R.id.iv_filter_cover) {
            if (adapter.selectedPosition == getAdapterPosition()) {
                if (v.getTag() instanceof TieTieItem2) {
                    TieTieItem2 item = (TieTieItem2) v.getTag();
                    if (CommonUtil.isValid(item) && item.getItem_downloaded_status() != 1) {
                        return;
                    }
                }
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(getAdapterPosition());
                }
            } else {
                if (adapter.listener != null) {
                    adapter.listener.onItemClick(getAdapterPosition());
                }
            }
        } else if (v.getId() == R.id.download) {
            try {
                // The tag is the Integer position set in bind. A missing tag makes the unboxing
                // comparison throw, and the catch turns that into a no-op.
                Integer position = (Integer) v.getTag();
                // A tap on the download overlay is forwarded only for an item that is not yet
                // selected.
                if (adapter.selectedPosition != position) {
                    if (adapter.listener != null) {
                        adapter.listener.onItemClick(position);
                    }
                }
            } catch (Exception e) {}
        }
    }

    public void updateProgress(TieTieItem2 item, float progress) {
        if (downloadView != null) {
            downloadView.updateProgress(item, progress);
        }
    }

    public void showError(TieTieItem2 item, TieException e) {
        if (downloadView != null) {
            downloadView.onDownloadFailed(item, e);
        }
    }

    public void bind(int position) {
        // Cleared first so a recycled holder never reports the item from a previous binding.
        boundItem = null;
        if (CommonUtil.isValid((Object) adapter.items) && position >= 0 && position < adapter.items.size()) {
            TieTieItem2 item = adapter.items.get(position);
            if (CommonUtil.isValid(item)) {
                // The download overlay stores the position and the cover stores the item; onClick
                // reads these tags back.
                downloadView.setTag(position);
                cover.setTag(item);
                boundItem = item;
                // The ad tag shows for every item whose downloaded status is not 1.
                if (item.getItem_downloaded_status() != 1) {
                    adTag.setVisibility(View.VISIBLE);
                } else {
                    adTag.setVisibility(View.GONE);
                }

                // The new badge shows only when the item's status list contains the value 10.
                if (CommonUtil.isValid((Object) item.getItem_status()) &&
                        item.getItem_status().contains(10)) {
                    newBadge.setVisibility(View.VISIBLE);
                } else {
                    newBadge.setVisibility(View.GONE);
                }
                // The music icon is hidden on the selected cell. On other cells it fades in over
                // 500 ms only when it was not already visible, so rebinding a visible icon does
                // not replay the animation.
                if (position == adapter.selectedPosition) {
                    musicIcon.setVisibility(View.GONE);
                } else {
                    if (!NewPlayItemUtils.getMusicName(item).equals("")) {
                        if (musicIcon.getVisibility() != View.VISIBLE) {
                            musicIcon.setVisibility(View.VISIBLE);
                            ObjectAnimator.ofFloat(musicIcon, "alpha", 0, 1).setDuration(500).start();
                        }
                    } else {
                        musicIcon.setVisibility(View.GONE);
                    }
                }
                // Normal filters use a fixed drawable instead of loading a cover path.
                if (item.isNormalFilter()) {
                    cover.setImageResource(R.drawable.d_0000);
                } else {
                    String coverPath = item.getItemCover();
                    ReImageLoader.getInstance().displayImage(CommonUtil.toFullPath(coverPath), cover,
                            R.drawable.bitmap_logo_normal, true, true, null);
                }
                // Download status 1 hides the overlay at 100, 2 shows it at 0, and 3 shows the
                // current progress. Any other status leaves the overlay as the previous binding
                // left it.
                TietieItemStatus itemStatus = item.getTietieItemStatus();
                if (CommonUtil.isValid(itemStatus)) {
                    if (itemStatus.mDownStatus == 1) {
                        downloadView.setVisibility(View.GONE);
                        downloadView.updateProgress(item, 100);
                    } else if (itemStatus.mDownStatus == 2) {
                        downloadView.setVisibility(View.VISIBLE);
                        downloadView.updateProgress(item, 0);
                    } else if (itemStatus.mDownStatus == 3) {
                        downloadView.setVisibility(View.VISIBLE);
                        downloadView.updateProgress(item, itemStatus.mDownloadProgress);
                    }
                }
            }
        }
    }
}

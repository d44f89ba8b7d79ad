/*
 * Binds video and photo items into square grid cells sized from the screen width. Video cells show
 * an overlay and a duration and request a thumbnail asynchronously, and the callback later loads
 * that thumbnail into the cover. Photo cells load their thumbnail directly and fall back to the
 * full image on failure. The list, cell size, placeholder and context are package-visible so the
 * holder and callbacks can read them.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;
import caldaren.vilo.im.util.VideoThumbnailUtil;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;

import java.util.ArrayList;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

import re.vilo.framework.utils.DensityUtils;

/**
 * 相册内容适配器
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as an item's thumb path when no thumbnail was saved, and compared against when the
     * video is tapped.
     */
    String placeholderPath="thumb_path_is_null";
    Context context;

    int itemSize;

    ArrayList<VideoItem> items;

    public VideoAdapter(Context context) {

        this.context = context;
        // For example, on a 1080-pixel-wide screen where 32dp is 96 pixels, each cell is (1080 -
        // 96) / 3 = 328 pixels square; integer division drops any remainder.
        itemSize = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(32.0F)) / 3;
    }

    public void setItems(ArrayList<VideoItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the list report view type -1.
        return position >= items.size() ? -1 : items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(this, LayoutInflater.from(context).inflate(R.layout.gird_item_select_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position < items.size()) {

            VideoItem item = items.get(position);

            VideoViewHolder videoHolder = (VideoViewHolder) holder;

            // Clearing the recycled cover first keeps the previous item's picture from showing
            // while the new one loads.
            videoHolder.coverImage.setImageDrawable(null);

            if (item.getViewType() == 2) { // 视频

                videoHolder.alphaView.setVisibility(View.VISIBLE);
                videoHolder.durationText.setVisibility(View.VISIBLE);
                videoHolder.durationText.setText(CommonUtil.formatDuration(item.getDuration()));

                // The callback keeps this holder and item so the later reload can skip a holder
                // that has since been rebound to another item.
                VideoThumbnailUtil.getInstance().requestThumbnail(item.getPath(), itemSize, itemSize, true, new ThumbLoadCallback(this,videoHolder,item));

            } else if (item.getViewType() == 3) { // 图片

                videoHolder.alphaView.setVisibility(View.GONE);
                videoHolder.durationText.setVisibility(View.GONE);

                ReImageLoader.getInstance().displayImageWithSize(CommonUtil.toFullPath(item.getPicThumbPath()), videoHolder.coverImage, new ImageSize(itemSize, itemSize), true, true, new ThumbLoadListener(this,item));

            }
        }
    }


    @Override
    public int getItemCount() {
        return CommonUtil.isValid((Object) items) ? items.size() : 0;
    }
}

/*
 * Holds the views of one grid cell, forces the cell to the adapter's square size, and decides what
 * a tap on the cover does. Photos open the image crop screen directly. A video is refused if it
 * has a placeholder thumbnail, is too short or fails info filling, checked in that order; only a
 * video that passes all three opens the video crop screen.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cartooncam.vilo.im.R;

import zenlabex.vilo.im.android.FragmentRouter;
import zenlabex.vilo.im.base.album.AlbumHelper;
import zenlabex.vilo.im.logic.importVideo.VideoItem;
import zenlabex.vilo.im.statistics.yoyo.YoYoAgent;
import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.ToastUtil;

/**
 * 视频ViewHolder
 */
public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Back reference whose list, cell size, placeholder and context the click handler reads.
     */
    final VideoAdapter outer;

    RelativeLayout container;

    View alphaView;

    ImageView coverImage;

    TextView durationText;

    public VideoViewHolder(VideoAdapter outer, View itemView) {
        super(itemView);

        this.outer = outer;

        container = (RelativeLayout) itemView.findViewById(R.id.rl_container);

        coverImage = (ImageView) itemView.findViewById(R.id.video_cover_image);

        durationText = (TextView) itemView.findViewById(R.id.video_duration_text);

        alphaView = itemView.findViewById(R.id.view_alpha);

        // Overrides the inflated width and height so that every cell is itemSize pixels on each
        // side.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
        layoutParams.width = outer.itemSize;
        layoutParams.height = outer.itemSize;
        container.setLayoutParams(layoutParams);

        coverImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A position at or past the end of the list is ignored.
        if (getPosition() < outer.items.size()) {

            VideoItem item = outer.items.get(getPosition());

            if (item.getViewType() == 2) { // 视频


                String thumbPath=item.getThumbPath();

                // A thumb path equal to the placeholder means the thumbnail callback got no path,
                // so the video is refused with a toast.
                if (!SystemInfoUtils.isEmpty(thumbPath)&&thumbPath.equals(outer.placeholderPath)){

                    ToastUtil.showShortToast(outer.context, R.string.Video_cant_be_imported);

                }
                else {
                    // A duration below 1200 shows an error dialog and stops: 1199 is refused,
                    // while 1200 passes.
                    if (item.getDuration() < 1200) {
                        new DownloadErrorDialog(outer.context).showMessage(R.string.Video_needs_at_least); //该视频不能选取
                    } else {
                        // Integer division, so a duration of 1999 is sent as "1".
                        YoYoAgent.sendEventWithPairs(21302, "duration", item.getDuration() / 1000 + "");
                        // Fills in the item's video info; a false result ends with the refusal
                        // toast, and the crop screen does not open.
                        boolean b = AlbumHelper.getInstance(BaseApplication.getAppContext()).fillVideoInfo(item);
                        if (!b) {
                            ToastUtil.showShortToast(outer.context, R.string.Video_cant_be_imported);
                        } else {
                            FragmentRouter.getInstance().showCropVideo(item.getPath(), item);
                        }

                    }
                }
            } else if (item.getViewType() == 3) { // 图片

                FragmentRouter.getInstance().showCropImage(item.getPath());

            }
        }
    }

}

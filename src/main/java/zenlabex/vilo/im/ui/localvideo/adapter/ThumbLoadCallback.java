/*
 * Receives the result of a video thumbnail request made while binding a cell. A saved path
 * schedules a background reload into that cell; an empty path marks the item with the adapter's
 * placeholder path instead.
 */
package zenlabex.vilo.im.ui.localvideo.adapter;

import caldaren.vilo.im.util.ThumbnailCallback;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.thread.BackgroundExecutor;

class ThumbLoadCallback implements ThumbnailCallback {

    final VideoAdapter outer;
    final VideoViewHolder holder;
    final VideoItem item;

    ThumbLoadCallback(VideoAdapter videoAdapter, VideoViewHolder videoHolder, VideoItem item) {
        this.outer=videoAdapter;
        this.holder=videoHolder;
        this.item=item;
    }

    @Override
    public int onThumbnailSaved(String path) {

        if (!SystemInfoUtils.isEmpty(path)) {
            BackgroundExecutor.execute(new ThumbReloadTask(this,path));
        }
        else {
            // VideoViewHolder checks for this placeholder to refuse importing the video.
            item.setThumbPath(outer.placeholderPath);
        }
        return 0;
    }
}

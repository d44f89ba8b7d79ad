/*
 * Background check started by VideoCropPresenter.loadVideo. It stores the video item, path and
 * thumbnail size on the presenter and rejects an invalid file with onStart. Otherwise it reads the
 * metadata, reports size and duration, and then either reports a too-short video or prepares
 * thumbnails.
 */
package zenlabex.vilo.im.logic.video;

import zenlabex.vilo.im.logic.importVideo.VideoItem;

import re.vilo.framework.utils.FileUtil;
import re.vilo.framework.utils.concurrent.task.AsyncTask2;

class VideoInfoTask extends AsyncTask2 {

    final VideoCropPresenter presenter;
    final VideoItem item;
    final String path;
    final int dimension;
    final float minDuration;

    VideoInfoTask(VideoCropPresenter presenter, VideoItem videoItem, String path, int thumbDimension, float minPlayDuration) {
        super();
        this.presenter = presenter;
        this.item = videoItem;
        this.path = path;
        this.dimension = thumbDimension;
        this.minDuration = minPlayDuration;
    }

    @Override
    protected void onExecute() {
        this.presenter.videoItem = item;
        this.presenter.videoPath = path;
        this.presenter.thumbDimension = dimension;

        // An invalid file ends the task right after onStart, before any metadata is read.
        if (!FileUtil.isFileValid(presenter.videoPath)) {
            if (presenter.callback != null) {
                presenter.callback.onStart();
            }
            return;
        } else {
            if (presenter.callback != null) {
                presenter.callback.onVideoValid();
            }
        }

        presenter.readVideoInfo();

        if (presenter.callback != null) {
            presenter.callback.onRangeChanged(presenter.videoWidth, presenter.videoHeight, presenter.videoRotation);
            presenter.callback.onDurationChanged(presenter.durationSec);
        }

        // A too-short video leaves infoReady false, so the next loadVideo runs this check again.
        if (presenter.durationSec < minDuration) {
            if (presenter.callback != null) {
                presenter.callback.onVideoTooShort();
            }
        } else {
            presenter.prepareThumbnails();

            // Message 3 runs the one-time crop guide check 1.5 s later.
            presenter.sendEmptyMessageDelayed(3, 1500L);

            // Set last, after thumbnails are prepared, so loadVideo skips the check only once
            // thumbnails have been set up.
            presenter.infoReady = true;
        }
    }
}

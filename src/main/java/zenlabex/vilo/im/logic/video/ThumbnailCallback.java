/*
 * Tracks one batch of thumbnail requests, maps each saved file to its slot in the presenter, and
 * once the whole batch is done frees the presenter for the next batch.
 */
package zenlabex.vilo.im.logic.video;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;

import java.util.List;

class ThumbnailCallback implements caldaren.vilo.im.util.ThumbnailCallback {
    final List paths;
    int doneCount;
    final VideoCropPresenter presenter;

    ThumbnailCallback(VideoCropPresenter presenter, List paths) {
        this.presenter = presenter;
        this.paths = paths;
        doneCount = 0;
    }

    @Override
    public int onThumbnailSaved(String thumbPath) {
        doneCount++;

        if (presenter.callback != null) {
            // The lookup uses the full slot list, not this batch, because indices cover the whole
            // video; a slot is marked loaded only when a callback is set.
            int index = presenter.thumbPaths.indexOf(thumbPath);
            if (index >= 0 && index < presenter.thumbPaths.size()) {
                presenter.callback.onPhotoSaved(index, ReImageLoader.FILE_PREFIX + thumbPath);
                presenter.thumbLoaded.set(index, true);
            }
        }

        // whole batch done: continue with the next missing thumbnails
        if (doneCount >= paths.size()) {
            // Message 1 makes the presenter scan from slot 0 again, which finds the next unloaded
            // gap.
            presenter.thumbBusy = false;
            presenter.sendEmptyMessage(1);
        }

        return 0;
    }
}

/*
 * Opens the video crop dialog through DialogHelper when the presenter calls onCropRequested.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import zenlabex.vilo.im.ui.takephotos.animation.DialogHelper;

class ReleaseRecorderTask implements Runnable {
    final CropVideoFragment fragment;

    ReleaseRecorderTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DialogHelper.showVideoCropDialog();
    }
}

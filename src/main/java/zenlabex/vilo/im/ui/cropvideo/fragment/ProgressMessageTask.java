/*
 * Puts one saved thumbnail file into slot index of the progress strip, as each frame is reported
 * through onPhotoSaved.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class ProgressMessageTask implements Runnable {
    final CropVideoFragment fragment;
    final int index;
    final String path;

    ProgressMessageTask(CropVideoFragment fragment, int index, String path) {
        this.fragment = fragment;
        this.index = index;
        this.path = path;
    }

    @Override
    public void run() {
        this.fragment.progressView.setThumbnail(this.index, this.path);
    }
}

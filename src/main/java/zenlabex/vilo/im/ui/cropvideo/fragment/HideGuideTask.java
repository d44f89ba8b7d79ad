/*
 * Delayed task, posted three seconds after onCancel, that hides the move guide and its white
 * overlay through hideGuide.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

class HideGuideTask implements Runnable {
    final CropVideoFragment fragment;

    HideGuideTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.hideGuide();
    }
}

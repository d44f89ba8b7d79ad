package zenlabex.vilo.im.ui.cropimage.fragment;

/**
 * Hides the move guide a while after it was shown.
 */
class HideMoveGuideTask implements Runnable {
    final CropImageFragment fragment;

    HideMoveGuideTask(CropImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideMoveGuide();
    }
}

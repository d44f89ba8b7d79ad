/*
 * Shows the white overlay and the move guide image together. Tapping the overlay, or
 * HideGuideTask, hides both.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.view.View;

class ShowGuideTask implements Runnable {
    final CropVideoFragment fragment;

    ShowGuideTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.whiteForeground.setVisibility(View.VISIBLE);
        this.fragment.moveGuide.setVisibility(View.VISIBLE);
    }
}

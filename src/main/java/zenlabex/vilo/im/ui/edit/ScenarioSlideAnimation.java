/*
 * Share-more listener for the scenario fragment. A close request slides the share-more view down
 * over 250 ms, and SlideAwayListener restores the next button and ad container when the slide
 * ends. A GIF request starts GIF generation only when the video duration is below 10.5; otherwise
 * it shows an error dialog.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import cartooncam.vilo.im.R;

import caldaren.vilo.im.util.CommonUtil;

import zenlabex.vilo.im.ui.edit.dialog.DownloadErrorDialog;
import zenlabex.vilo.im.ui.publish.view.ShareMoreListener;

/**
 * Handles the share more view's requests.
 */
class ScenarioSlideAnimation implements ShareMoreListener {
    final EditScenarioLiveFragment fragment;

    ScenarioSlideAnimation(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    @Override
    public void onCloseRequested() {
        // The slide runs from 0 to the tab content height; for example, a 600-pixel-high tab
        // layout moves the view 600 pixels down.
        float[] values = new float[2];
        values[0] = 0.0f;
        values[1] = (float) fragment.tabContentLayout.getHeight();
        fragment.runningAnimator = ObjectAnimator.ofFloat(fragment.shareMoreView, "translationY", values).setDuration(250);
        fragment.runningAnimator.setInterpolator(new AccelerateInterpolator());
        fragment.runningAnimator.addListener(new SlideAwayListener(this));
        // The new animator is already stored in runningAnimator when any running slideAnimator is
        // cancelled, and it starts only after that.
        if (fragment.slideAnimator != null && fragment.slideAnimator.isRunning()) {
            fragment.slideAnimator.cancel();
        }
        fragment.runningAnimator.start();
    }

    @Override
    public void onGifRequested() {
        // Nothing happens when CommonUtil.isValid rejects the container.
        if (CommonUtil.isValid(fragment.gpuImageContainer)) {
            // A duration of 10.0 starts generation, while 10.5 or more, for example 12.0, shows
            // the Gif_time_less message in a DownloadErrorDialog.
            if (fragment.gpuImageContainer.getVideoDuration() < 10.5d) {
                fragment.publishController.startGifGeneration();
            } else {
                new DownloadErrorDialog(fragment.getContext()).showMessage(R.string.Gif_time_less);
            }
        }
    }
}

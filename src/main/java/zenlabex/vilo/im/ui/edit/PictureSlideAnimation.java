/*
 * Share-more listener for the picture fragment. A close request slides the share-more view down by
 * the tab content height over 250 ms, and SlideAnimatorListener restores the next button and ad
 * container when the slide ends. GIF requests produce no action here.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;

import zenlabex.vilo.im.ui.publish.view.ShareMoreListener;

/**
 * Handles the share more view's requests.
 */
class PictureSlideAnimation implements ShareMoreListener {

    final EditPictureFragment fragment;

    PictureSlideAnimation(EditPictureFragment pictureFragment) {
        this.fragment = pictureFragment;
    }

    @Override
    public void onCloseRequested() {
        // The new animator is stored in the fragment's runningAnimator and moves translationY from
        // 0 to the tab layout height; for example, a 600-pixel-high layout moves the view 600
        // pixels down.
        fragment.runningAnimator = ObjectAnimator.ofFloat(fragment.shareMoreView, "translationY",
                new float[]{0, fragment.tabContentLayout.getHeight()}).setDuration(250);
        fragment.runningAnimator.setInterpolator(new AccelerateInterpolator());
        fragment.runningAnimator.addListener(new SlideAnimatorListener(PictureSlideAnimation.this));
        // The null check covers the case where no slideAnimator was ever created, and a finished
        // one is left alone.
        if (null != fragment.slideAnimator && fragment.slideAnimator.isRunning()) {
            fragment.slideAnimator.cancel();
        }
        fragment.runningAnimator.start();
    }

    @Override
    public void onGifRequested() {
    }
}

/*
 * Animator listener for PictureSlideAnimation's close slide. It clears the top background bitmap
 * when the slide starts, and at the end it hides the share-more view and shows the next button and
 * ad container.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

class SlideAnimatorListener implements Animator.AnimatorListener {
    final PictureSlideAnimation owner;

    SlideAnimatorListener(PictureSlideAnimation pictureSlideAnimation) {
        this.owner = pictureSlideAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The image is cleared at the start rather than the end, so it is already blank while the
        // view slides away.
        this.owner.fragment.topBg.setImageBitmap(null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.fragment.shareMoreView.setVisibility(View.GONE);
        this.owner.fragment.nextButton.setVisibility(View.VISIBLE);
        this.owner.fragment.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

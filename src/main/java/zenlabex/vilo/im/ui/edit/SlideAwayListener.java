/*
 * Animator listener for ScenarioSlideAnimation's close slide. Nothing happens at the start, and at
 * the end it hides the share-more view and shows the next button and ad container.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

class SlideAwayListener implements Animator.AnimatorListener {
    final ScenarioSlideAnimation owner;

    SlideAwayListener(ScenarioSlideAnimation scenarioSlideAnimation) {
        this.owner = scenarioSlideAnimation;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Unlike SlideAnimatorListener, this listener leaves the top background image untouched.
     */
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

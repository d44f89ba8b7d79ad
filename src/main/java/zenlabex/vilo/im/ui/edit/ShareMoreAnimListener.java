/*
 * Reacts to the share panel's slide-in. As the animation starts, it shows and opens the share
 * panel above the other views, shows the filter tab, and hides the next button and ad banner. End,
 * cancel and repeat do nothing.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

class ShareMoreAnimListener implements Animator.AnimatorListener {

    final EditScenarioLiveFragment fragment;

    ShareMoreAnimListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // This work happens at start rather than at end, so the panel is already visible while it
        // slides up from below.
        fragment.shareMoreView.setVisibility(View.VISIBLE);
        fragment.shareMoreView.openShare();
        fragment.shareMoreView.bringToFront();
        fragment.filterTabView.setVisibility(View.VISIBLE);
        fragment.nextButton.setVisibility(View.GONE);
        fragment.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

/*
 * Animator listener for the scenario editor's top bar. Only the start callback acts, making the
 * fragment's toolBarLayout visible; the end, cancel and repeat callbacks do nothing.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

import re.vilo.framework.log.Logger2;

/**
 * Shows the toolbar as the show animation starts, so it is visible while it slides in.
 */
class ScenarioShowTopBarListener implements Animator.AnimatorListener {
    final EditScenarioLiveFragment fragment;

    ScenarioShowTopBarListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger2.verbose("EditScenarioLiveFragment", "show top bar");
        // toolBarLayout is read when the animation starts, so the fragment must have created it by
        // then. Nothing hides the bar again, even if the animation is cancelled.
        fragment.toolBarLayout.setVisibility(View.VISIBLE);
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

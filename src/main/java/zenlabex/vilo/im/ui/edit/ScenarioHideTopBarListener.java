/*
 * Animator listener that logs and hides the scenario fragment's toolbar layout once its animation
 * ends; the other three callbacks are empty.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

import re.vilo.framework.log.Logger2;

class ScenarioHideTopBarListener implements Animator.AnimatorListener {

    final EditScenarioLiveFragment fragment;

    ScenarioHideTopBarListener(EditScenarioLiveFragment editScenarioLiveFragment) {
        this.fragment = editScenarioLiveFragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    /**
     * Hiding waits until the end so the toolbar stays visible while the animation plays; in
     * Android, cancelling an animator also reaches onAnimationEnd.
     */
    public void onAnimationEnd(Animator animation) {
        Logger2.verbose("EditScenarioLiveFragment", "hide top bar");
        fragment.toolBarLayout.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}

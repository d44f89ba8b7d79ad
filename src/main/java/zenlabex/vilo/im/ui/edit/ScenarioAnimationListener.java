/*
 * Animator listener for the scenario fragment. When the animation starts it posts an
 * EditBottomIndexEvent with index 3, and when it ends it hides all tabs and makes the fragment
 * editable.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;

import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;

import re.vilo.framework.event.EventBus;

class ScenarioAnimationListener implements Animator.AnimatorListener {

    final EditScenarioLiveFragment fragment;

    ScenarioAnimationListener(EditScenarioLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        EventBus.post(new EditBottomIndexEvent(3));
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // setEditable(true) runs only here, after the tabs are hidden, and never at the start of
        // the animation.
        fragment.hideAllTabs();
        fragment.setEditable(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

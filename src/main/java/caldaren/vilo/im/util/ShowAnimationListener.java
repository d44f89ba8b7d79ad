/*
 * Resets the helper's visible flag when the fade-in animation ends; the start and repeat callbacks
 * do nothing.
 */
package caldaren.vilo.im.util;

import android.view.animation.Animation;

/**
 * Ends the fade-in of AutoHideTextHelper's hint: the hint stays shown.
 */
class ShowAnimationListener implements Animation.AnimationListener {
    /**
     * The helper whose state this listener changes.
     */
    final AutoHideTextHelper helper;

    ShowAnimationListener(AutoHideTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        helper.visible = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

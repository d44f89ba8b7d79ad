package caldaren.vilo.im.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the fade-out of AutoHideTextHelper's hint: the hint is gone and no longer fading.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final AutoHideTextHelper helper;

    HideAnimationListener(AutoHideTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        helper.textView.setVisibility(View.GONE);
        helper.visible = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

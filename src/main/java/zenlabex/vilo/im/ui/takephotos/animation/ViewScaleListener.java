/*
 * Sets a view's scaleX and scaleY to the animated Float on every frame;
 * ViewAnimations.animateAlpha uses it so the scale follows the alpha values.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    ViewScaleListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setScaleX((Float) animation.getAnimatedValue());
        view.setScaleY((Float) animation.getAnimatedValue());
    }
}

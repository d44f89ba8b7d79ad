/*
 * Applies each animated value to both scale axes and, 0.4 lower, to alpha, so the 1.4 to 1.0 focus
 * animation shrinks the view while alpha goes from 1.0 to 0.6.
 */
package caldaren.vilo.im.cameramodule.cameraview;

import android.animation.ValueAnimator;
import android.view.View;

class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final FocusImageView focusView;
    final View target;

    ScaleUpdateListener(FocusImageView focusView, View target) {
        this.focusView = focusView;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setScaleX((Float) animation.getAnimatedValue());
        target.setScaleY((Float) animation.getAnimatedValue());
        target.setAlpha((Float) animation.getAnimatedValue() - 0.4f);
    }

}

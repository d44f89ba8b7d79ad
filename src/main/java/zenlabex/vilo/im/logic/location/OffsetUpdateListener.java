package zenlabex.vilo.im.logic.location;

import android.animation.ValueAnimator;

/**
 * Writes the animated lift of the indicator into offsetY and redraws.
 */
class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LocalCoordinateAnimController controller;

    OffsetUpdateListener(LocalCoordinateAnimController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.offsetY = (Float) animation.getAnimatedValue();
        controller.invalidate();
    }
}

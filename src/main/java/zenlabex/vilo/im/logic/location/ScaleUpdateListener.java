/*
 * Copies each frame of one ring's scale animator into the controller's shared scales array, at an
 * index fixed when the listener is built.
 */
package zenlabex.vilo.im.logic.location;

import android.animation.ValueAnimator;

/**
 * Writes the animated scale of ring i into scales[i] and redraws.
 */
class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LocalCoordinateAnimController controller;
    final int index;

    ScaleUpdateListener(LocalCoordinateAnimController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Float values; an int animator would throw here.
        controller.scales[index] = (Float) animation.getAnimatedValue();
        controller.invalidate();
    }
}

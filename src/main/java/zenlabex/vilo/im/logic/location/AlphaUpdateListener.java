/*
 * Copies each frame of one ring's alpha animator into the controller's shared array, at an index
 * fixed when the listener is built.
 */
package zenlabex.vilo.im.logic.location;

import android.animation.ValueAnimator;

/**
 * Writes the animated alpha of ring i into alphas[i] and redraws.
 */
class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LocalCoordinateAnimController controller;
    final int index;

    AlphaUpdateListener(LocalCoordinateAnimController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that yields Integer values; a float animator would throw
        // here.
        controller.alphas[index] = (Integer) animation.getAnimatedValue();
        controller.invalidate();
    }
}

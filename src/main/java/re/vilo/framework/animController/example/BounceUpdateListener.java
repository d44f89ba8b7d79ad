/*
 * Moves the controller's view up by bounceHeight times the animated value and skips updates the
 * frame timer marks as waiting; a value of 0.5 with the default height of 20 gives a translation
 * of -10.
 */
package re.vilo.framework.animController.example;

import android.animation.ValueAnimator;

class BounceUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final BounceAnimationController controller;

    BounceUpdateListener( BounceAnimationController controller ) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!controller.isWaiting()) {
            final float value = (Float) animation.getAnimatedValue();
            controller.getView().setTranslationY(-controller.bounceHeight * value);
        }
    }

}

package re.vilo.framework.animController.example;

import android.animation.ValueAnimator;

class PacmanUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final PacmanAnimationController controller;

    PacmanUpdateListener(PacmanAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is the control point of the upper lip; skipped frames keep the last.
        if (!controller.isWaiting()) {
            controller.mouthOffset = (Float) animation.getAnimatedValue();
            controller.invalidate();
        }
    }

}

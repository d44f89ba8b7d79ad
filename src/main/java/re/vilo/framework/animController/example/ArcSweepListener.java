package re.vilo.framework.animController.example;

import android.animation.ValueAnimator;

class ArcSweepListener implements ValueAnimator.AnimatorUpdateListener {

    final ArcAnimationController controller;

    ArcSweepListener(ArcAnimationController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Skipped frames keep the last value; otherwise the value is taken and the view redrawn.
        if (!controller.isWaiting()) {
            controller.sweepAngle = (Float) animation.getAnimatedValue();
            controller.invalidate();
        }
    }

}

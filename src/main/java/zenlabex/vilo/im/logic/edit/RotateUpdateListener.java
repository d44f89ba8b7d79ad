/*
 * Turns a float animator into view rotation: each frame sets the rotation to minus the animated
 * value, so animateRotation's 75-to-0 run swings the view from -75 degrees back to 0.
 */
package zenlabex.vilo.im.logic.edit;

import android.animation.ValueAnimator;
import android.view.View;

class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    RotateUpdateListener(EditLiveLogic logic, View view) {
        this.logic = logic;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float angle = ((Float) animation.getAnimatedValue()).floatValue();
        view.setRotation(-angle);
    }

    private final EditLiveLogic logic;
    private final View view;
}

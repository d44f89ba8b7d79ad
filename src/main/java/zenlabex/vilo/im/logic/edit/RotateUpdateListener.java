package zenlabex.vilo.im.logic.edit;

import android.animation.ValueAnimator;
import android.view.View;

class RotateUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    RotateUpdateListener(EditLiveLogic param1, View param2) {
        this.logic = param1;
        this.view = param2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float f = ((Float) animation.getAnimatedValue()).floatValue();
        // Negated, so the animator's 75-to-0 run turns the view from -75 degrees back to upright.
        view.setRotation(-f);
    }

    private final EditLiveLogic logic;
    private final View view;
}

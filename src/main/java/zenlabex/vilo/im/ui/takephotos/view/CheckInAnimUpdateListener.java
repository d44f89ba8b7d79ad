/*
 * Copies each frame's value from a ValueAnimator into CheckInView.rotation and asks that view to
 * redraw with the new angle.
 */
package zenlabex.vilo.im.ui.takephotos.view;

import android.animation.ValueAnimator;

class CheckInAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CheckInView checkInView;

    CheckInAnimUpdateListener(CheckInView checkInView) {
        this.checkInView = checkInView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            // The cast needs an integer animator, such as one from ValueAnimator.ofInt; any other
            // value type throws here.
            Integer animatedValue = (Integer)animation.getAnimatedValue();
            this.checkInView.rotation = (int)animatedValue;
            this.checkInView.postInvalidate();
        } catch (Exception e) {
            // If reading the value fails, rotation keeps its previous value, but the view is still
            // redrawn.
            this.checkInView.postInvalidate();
        }

    }
}

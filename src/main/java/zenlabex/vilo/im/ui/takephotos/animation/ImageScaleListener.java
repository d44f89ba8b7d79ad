/*
 * On each frame, copies the animated Float to both scaleX and scaleY of an ImageView to keep its
 * scaling uniform; a non-Float value throws ClassCastException.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class ImageScaleListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageView view;

    ImageScaleListener(ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setScaleX((Float) animation.getAnimatedValue());
        view.setScaleY((Float) animation.getAnimatedValue());
    }
}

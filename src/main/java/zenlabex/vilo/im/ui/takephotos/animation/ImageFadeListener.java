/*
 * Restores an ImageView to full opacity when its animation ends, so the dimming from blink lasts
 * only while the animator runs.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

final class ImageFadeListener extends AnimatorListenerAdapter {
    final ImageView view;

    ImageFadeListener(ImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.setAlpha(1.0f);
    }
}

/*
 * Short property animations: a pop-in, a blink, an alpha fade that also scales, and a hint that
 * slides down and back. The listeners in this package apply the per-frame scale and the
 * end-of-blink reset, and HideHintTask closes a shown hint after a delay.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import re.vilo.framework.utils.DensityUtils;

public class ViewAnimations {
    public static void popIn(ImageView imageView) {
        // Scale overshoots to 1.11 and settles at 1.0 over 300 ms while alpha rises from 0; the
        // listener mirrors scaleX onto scaleY.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.11f, 1.00f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.0f, 1.0f);
        objectAnimator.addUpdateListener(new ImageScaleListener(imageView));
        alpha.setDuration(300);
        objectAnimator.setDuration(300);
        alpha.start();
        objectAnimator.start();
    }

    public static void blink(ImageView imageView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.4f);
        alpha.addListener(new ImageFadeListener(imageView));
        alpha.setDuration(300);
        alpha.start();
    }

    public static void animateAlpha(View view, float start, float end) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        // Each frame also sets the scale to the current alpha value, so the view grows or shrinks
        // along with the fade.
        objectAnimator.addUpdateListener(new ViewScaleListener(view));
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    public static void showHint(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, DensityUtils.dpToPx(19.0f));
        objectAnimator.setDuration(300);
        // A translationY of 0 means the hint is hidden; while it is shown, nothing restarts and no
        // second hide is queued.
        if (view.getTranslationY() == 0.0f) {
            objectAnimator.start();
            view.postDelayed(new HideHintTask(view), 3000);
        }
    }

    public static void hideHint(View view) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", DensityUtils.dpToPx(19.0f), 0.0f);
        objectAnimator.setDuration(300);
        if (view.getTranslationY() != 0.0f) {
            objectAnimator.start();
        }
    }
}

/*
 * Copies each animated float value of a ValueAnimator onto one view's alpha, on every animation
 * frame.
 */
package zenlabex.vilo.im.ui.localvideo.view;

import android.animation.ValueAnimator;
import android.view.View;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final LocalDateTypePagerView outer;
    final View view;

    AlphaUpdateListener(LocalDateTypePagerView localDateTypePagerView, View view) {
        this.outer=localDateTypePagerView;
        this.view=view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on a float animation, such as the one ObjectAnimator.ofFloat creates in
        // LocalDateTypePagerView.
        view.setAlpha((float) animation.getAnimatedValue());
    }
}

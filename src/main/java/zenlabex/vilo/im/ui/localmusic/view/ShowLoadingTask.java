/*
 * Shows a spinning loading icon and locks the back and switch controls by disabling them and
 * removing their click listeners.
 */
package zenlabex.vilo.im.ui.localmusic.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class ShowLoadingTask implements Runnable {
    final EditLocalMusicView view;

    public ShowLoadingTask(EditLocalMusicView musicView) {
        this.view = musicView;
    }

    @Override
    public void run() {
        // Checks for GONE, so an icon that is already visible or merely INVISIBLE is left alone.
        if (view.loadingIcon.getVisibility() == View.GONE) {
            view.loadingIcon.setVisibility(View.VISIBLE);
            if (view.loadingAnimation == null) {
                // Rotates a full turn about the icon's center at constant speed through the linear
                // interpolator, one turn every 2000 ms, repeating without end; it is built once
                // and reused.
                view.loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                view.loadingAnimation.setInterpolator(linearInterpolator);
                view.loadingAnimation.setDuration(2000L);
                view.loadingAnimation.setRepeatCount(Animation.INFINITE);
            }
            view.loadingIcon.startAnimation(view.loadingAnimation);
            view.controlsEnabled = false;
            view.backButton.setEnabled(false);
            // Removing the listener as well as disabling the button keeps onClick from firing;
            // HideLoadingTask puts the view back as the listener.
            view.backButton.setOnClickListener(null);
            view.switchButton.setEnabled(false);
            view.switchButton.setOnClickListener(null);
        }
    }
}

/*
 * Hides the loading spinner and re-enables the back and switch controls, restoring the view as
 * their click listener after ShowLoadingTask removed it.
 */
package zenlabex.vilo.im.ui.localmusic.view;

import android.view.View;

class HideLoadingTask implements Runnable {
    final EditLocalMusicView view;

    public HideLoadingTask(EditLocalMusicView musicView) {
        this.view = musicView;
    }

    @Override
    public void run() {
        // Acts only while the spinner is visible, so repeated hides do nothing.
        if (view.loadingIcon.getVisibility() == View.VISIBLE) {
            view.loadingIcon.clearAnimation();
            view.loadingIcon.setVisibility(View.GONE);
            view.controlsEnabled = true;
            view.backButton.setEnabled(true);
            view.backButton.setOnClickListener(view);
            view.switchButton.setEnabled(true);
            view.switchButton.setOnClickListener(view);
        }
    }
}

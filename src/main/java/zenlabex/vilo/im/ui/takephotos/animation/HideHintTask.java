/*
 * Delayed Runnable that slides a hint view back up by calling ViewAnimations.hideHint.
 */
package zenlabex.vilo.im.ui.takephotos.animation;

import android.view.View;

final class HideHintTask implements Runnable {

    final View view;

    HideHintTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        ViewAnimations.hideHint(view);
    }
}

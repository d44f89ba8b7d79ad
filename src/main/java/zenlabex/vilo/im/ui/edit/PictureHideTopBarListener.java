/*
 * Animator listener that logs and hides the picture fragment's toolbar layout when its animation
 * ends; the start, cancel and repeat callbacks are empty.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

import re.vilo.framework.log.Logger2;

class PictureHideTopBarListener implements Animator.AnimatorListener {
    final EditPictureFragment fragment;

    PictureHideTopBarListener(EditPictureFragment fragment) {
        this.fragment = fragment;
    }

    public void onAnimationStart(Animator animation) {
    }

    /**
     * Hiding waits for the end so the toolbar stays shown while it animates; in Android,
     * cancelling an animator also reaches onAnimationEnd.
     */
    public void onAnimationEnd(Animator animation) {
        Logger2.verbose("EditPictureFragment", "hide top bar");
        fragment.toolBarLayout.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}

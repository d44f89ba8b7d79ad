/*
 * Animator listener that acts only when its animation starts. It disables the picture fragment,
 * shows, opens and raises the share-more view, and hides the next button and ad container;
 * SlideAnimatorListener reverses these three visibility changes when the share view closes.
 */
package zenlabex.vilo.im.ui.edit;

import android.animation.Animator;
import android.view.View;

class ShowToolbarAnimatorListener implements Animator.AnimatorListener {
    final EditPictureFragment fragment;

    ShowToolbarAnimatorListener(EditPictureFragment editPictureFragment) {
        this.fragment = editPictureFragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.setEnabled(false);
        this.fragment.shareMoreView.setVisibility(View.VISIBLE);
        this.fragment.shareMoreView.openShare();
        // bringToFront moves the share-more view to the top of its parent's children, so it is
        // drawn over its siblings.
        this.fragment.shareMoreView.bringToFront();
        this.fragment.nextButton.setVisibility(View.GONE);
        this.fragment.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

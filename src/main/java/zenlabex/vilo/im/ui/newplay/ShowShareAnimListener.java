package zenlabex.vilo.im.ui.newplay;

import android.animation.Animator;
import android.view.View;

/**
 * The share sheet is shown as its slide-in starts, so it is visible while it moves, and kept
 * above its siblings.
 */
class ShowShareAnimListener implements Animator.AnimatorListener {
  final EditNewPlayPictureFragment fragment;

  ShowShareAnimListener(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    this.fragment.shareMoreView.setVisibility(View.VISIBLE);
    this.fragment.shareMoreView.openShare();
    this.fragment.shareMoreView.bringToFront();
  }

  @Override
  public void onAnimationEnd(Animator animator) {
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}

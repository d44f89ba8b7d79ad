/*
 * Drives the edit bottom bar from an animation. On start it posts EditBottomIndexEvent(3); on end
 * it hides all tabs and then turns editing back on.
 */
package zenlabex.vilo.im.ui.newplay;

import android.animation.Animator;
import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;
import re.vilo.framework.event.EventBus;

class VideoAnimatorListener implements Animator.AnimatorListener {
  final EditNewPlayVideoFragment fragment;

  VideoAnimatorListener(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    EventBus.post(new EditBottomIndexEvent(3));
  }

  /**
   * Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation still hides the
   * tabs and restores editing. This is why onAnimationCancel can stay empty.
   */
  @Override
  public void onAnimationEnd(Animator animator) {
    this.fragment.hideAllTabs();
    this.fragment.setEditable(true);
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}

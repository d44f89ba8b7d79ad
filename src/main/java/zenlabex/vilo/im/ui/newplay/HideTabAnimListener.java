package zenlabex.vilo.im.ui.newplay;

import android.animation.Animator;

import zenlabex.vilo.im.ui.edit.event.EditBottomIndexEvent;

import re.vilo.framework.event.EventBus;

/**
 * Posts EditBottomIndexEvent(3) as the tab panel starts sliding down. The tabs are hidden and
 * the screen re-enabled only when the slide ends.
 */
class HideTabAnimListener implements Animator.AnimatorListener {
  final EditNewPlayPictureFragment fragment;

  HideTabAnimListener(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    EventBus.post(new EditBottomIndexEvent(3));
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    this.fragment.hideAllTabs();
    this.fragment.setEnabled(true);
  }

  @Override
  public void onAnimationCancel(Animator animator) {
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
  }
}

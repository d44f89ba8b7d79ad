package zenlabex.vilo.im.ui.newplay;

import android.view.MotionEvent;
import android.view.View;

/**
 * Every touch on the view resets the fragment layout. Returning false leaves the event unconsumed,
 * so the view's own touch handling still runs.
 */
class VideoTouchListener implements View.OnTouchListener {
  final EditNewPlayVideoFragment fragment;

  VideoTouchListener(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    this.fragment.resetLayout();
    return false;
  }
}

/*
 * A TimerTask that initialises the container's local music with the path "NULL_FILE", the flag
 * false, and a span from 0 to 5 seconds.
 */
package zenlabex.vilo.im.ui.newplay;

import java.util.TimerTask;

class VideoNullFileTask extends TimerTask {
  final EditNewPlayVideoFragment fragment;

  VideoNullFileTask(EditNewPlayVideoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.gpuImageContainer.initLocalMusic("NULL_FILE", false, 0.0D, 5.0D);
  }
}

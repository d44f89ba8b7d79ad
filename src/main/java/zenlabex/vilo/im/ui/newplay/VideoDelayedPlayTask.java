/*
 * A TimerTask that starts local music on the fragment's gpuImageContainer. It uses the given file
 * path, passes true as the flag, and limits playback to the startSec–endSec window; afterwards it
 * posts LocalMusicItem(7).
 */
package zenlabex.vilo.im.ui.newplay;

import java.util.TimerTask;
import zenlabex.vilo.im.ui.localmusic.model.LocalMusicItem;
import re.vilo.framework.event.EventBus;

class VideoDelayedPlayTask extends TimerTask {
  final EditNewPlayVideoFragment fragment;
  final String filePath;
  final double startSec;
  final double endSec;

  VideoDelayedPlayTask(EditNewPlayVideoFragment fragment, String filePath, double startSec, double endSec) {
    this.fragment = fragment;
    this.filePath = filePath;
    this.startSec = startSec;
    this.endSec = endSec;
  }

  @Override
  public void run() {
    // The container may be gone by the time the timer fires. In that case neither the music init
    // nor the event post happens.
    if (this.fragment.gpuImageContainer != null) {
      this.fragment.gpuImageContainer.initLocalMusic(this.filePath, true, this.startSec, this.endSec);
      EventBus.post(new LocalMusicItem(7));
    }
  }
}

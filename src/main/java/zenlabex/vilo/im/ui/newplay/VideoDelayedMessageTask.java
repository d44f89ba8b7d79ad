/*
 * The video counterpart of PictureDelayedMessageTask: it posts an EditFragmentLoadEvent wrapping a
 * handler-less Message with what 99. VideoModelPrepareJob schedules it 300 ms after preparation.
 */
package zenlabex.vilo.im.ui.newplay;

import android.os.Handler;
import android.os.Message;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import re.vilo.framework.event.EventBus;

class VideoDelayedMessageTask implements Runnable {
  final VideoModelPrepareJob job;

  VideoDelayedMessageTask(VideoModelPrepareJob videoModelPrepareJob) {
    this.job = videoModelPrepareJob;
  }

  @Override
  public void run() {
    EventBus.post(new EditFragmentLoadEvent(Message.obtain((Handler)null, 99)));
  }
}

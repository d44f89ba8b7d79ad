/*
 * A Runnable that posts an EditFragmentLoadEvent through the EventBus, carrying a Message whose
 * what is 99.
 */
package zenlabex.vilo.im.ui.newplay;

import android.os.Handler;
import android.os.Message;
import zenlabex.vilo.im.ui.edit.event.EditFragmentLoadEvent;
import re.vilo.framework.event.EventBus;

class PictureDelayedMessageTask implements Runnable {
  final EditNewPlayPictureFragment fragment;

  PictureDelayedMessageTask(EditNewPlayPictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // The Message is obtained with a null Handler, so it has no target. It only carries the what
    // code, and it travels through the event bus rather than through a handler.
    EventBus.post(new EditFragmentLoadEvent(Message.obtain((Handler)null, 99)));
  }
}

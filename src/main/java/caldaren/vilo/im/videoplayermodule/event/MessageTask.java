/*
 * Wraps an Android Message in a MessageEvent so it can travel through the event framework.
 * getMessage returns it as it was stored.
 */
package caldaren.vilo.im.videoplayermodule.event;

import android.os.Message;

import re.vilo.framework.event.MessageEvent;

public class MessageTask extends MessageEvent {
    protected final String TAG = "EventYuvFilePlayer";

    public MessageTask(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}

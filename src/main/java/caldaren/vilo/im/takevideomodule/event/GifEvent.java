/*
 * Event carrying an android Message, stored in the message field inherited from BaseEvent.
 */
package caldaren.vilo.im.takevideomodule.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class GifEvent extends BaseEvent {

    public GifEvent(Message message) {
        super();
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}

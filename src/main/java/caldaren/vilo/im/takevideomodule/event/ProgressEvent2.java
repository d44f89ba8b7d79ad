/*
 * Event carrying an android Message, kept in the message field that BaseEvent provides.
 */
package caldaren.vilo.im.takevideomodule.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class ProgressEvent2 extends BaseEvent {

    public Message getMessage() {
        return message;
    }

    public ProgressEvent2(Message message) {
        super();
        this.message = message;
    }

}

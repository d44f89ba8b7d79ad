/*
 * EventBus event that only wraps a Message and returns it from getMessage.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class NewPlayMessageEvent extends BaseEvent {

    public NewPlayMessageEvent(Message message) {
        super();
        this.message = message;
    }

    public Message getMessage() {
        return this.message;
    }
}

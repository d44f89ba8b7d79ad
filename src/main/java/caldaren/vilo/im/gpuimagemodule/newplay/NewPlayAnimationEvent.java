/*
 * EventBus event that wraps a Message. The animation manager posts it with what 100 on start and
 * 101 on end.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class NewPlayAnimationEvent extends BaseEvent {
    public String tag = "EventNewPlayAnimation_";

    public NewPlayAnimationEvent(Message message) {
        super();
        this.message = message;
    }

    public Message getMessage() {
        return this.message;
    }
}

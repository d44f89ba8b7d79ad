/*
 * EventBus event wrapping a Message. Unlike the other events, it has no getMessage accessor.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class NewPlayMusicTriggerEvent extends BaseEvent {
    public String tag = "EventNewPlayMusicTrigger";

    public NewPlayMusicTriggerEvent(Message message) {
        super();
        this.message = message;
    }
}

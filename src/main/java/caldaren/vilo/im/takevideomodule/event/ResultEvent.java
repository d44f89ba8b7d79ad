/*
 * Event carrying a Message. GIF making posts it with what 202 for progress, 200 for success and
 * 201 for failure.
 */
package caldaren.vilo.im.takevideomodule.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class ResultEvent extends BaseEvent {

    public Message getMessage() {
        return this.message;
    }

    public ResultEvent(Message message) {
        super();
        this.message = message;
    }

}

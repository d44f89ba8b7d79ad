/*
 * Event that wraps an Android Message in the inherited message field, which getMessage returns;
 * tag holds a fixed label string.
 */
package zenlabex.vilo.im.ui.edit.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class GpuimageContainerEvent extends BaseEvent {
    public GpuimageContainerEvent(Message msg) {
        super();
        tag = "EventGpuimageContainer";
        message = msg;
    }

    public Message getMessage() {
        return message;
    }

    protected final String tag;

}

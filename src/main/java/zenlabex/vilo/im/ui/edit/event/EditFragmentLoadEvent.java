/*
 * Event that wraps an Android Message in the inherited message field, which getMessage returns;
 * tag holds a fixed label string.
 */
package zenlabex.vilo.im.ui.edit.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

public class EditFragmentLoadEvent extends BaseEvent {
    public EditFragmentLoadEvent(Message msg) {
        super();
        tag = "EventEditFragmentLoadDialog";
        message = msg;
    }

    public Message getMessage() {
        return message;
    }

    protected final String tag;

}

package zenlabex.vilo.im.ui.edit.event;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

/**
 * Wraps an android Message for the edit screens. getMessage returns the instance given to the
 * constructor.
 */
public class EditMessageEvent extends BaseEvent {
    public EditMessageEvent(Message msg) {
        super();
        message = msg;
    }

    public Message getMessage() {
        return message;
    }
}

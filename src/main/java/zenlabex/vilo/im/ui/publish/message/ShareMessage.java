/*
 * Message event that stores the same Android Message in both inherited fields, message and msg.
 */
package zenlabex.vilo.im.ui.publish.message;

import android.os.Message;

import re.vilo.framework.event.MessageEvent;

public class ShareMessage extends MessageEvent {

    public ShareMessage(Message msg) {
        this.message = msg;
        this.msg = msg;
    }
}

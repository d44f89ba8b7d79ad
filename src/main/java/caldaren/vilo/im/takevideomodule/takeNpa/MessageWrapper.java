/*
 * Wraps an Android Message as a BaseMessage, kept in the inherited message field.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.os.Message;

import re.vilo.framework.event.BaseMessage;

public class MessageWrapper extends BaseMessage {

    public MessageWrapper(Message msg)
    {
        message = msg;
    }
    public Message getMessage()
    {
        return message;
    }

}

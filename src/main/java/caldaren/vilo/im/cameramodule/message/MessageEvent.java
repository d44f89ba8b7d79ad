/*
 * Wraps an android.os.Message in the msg field inherited from BaseEvent; CameraContainer reads its
 * what code.
 */
package caldaren.vilo.im.cameramodule.message;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

/**
 * @desc 自定义消息事件
 */
public class MessageEvent extends BaseEvent {

    public MessageEvent(Message message) {
        this.msg = message;
    }

    public Message getMessage() {
        return msg;
    }

}

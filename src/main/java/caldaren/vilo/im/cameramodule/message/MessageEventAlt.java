/*
 * Same Message wrapper as MessageEvent under a separate type; ReCameraSurfaceView posts it when
 * opening fails.
 */
package caldaren.vilo.im.cameramodule.message;

import android.os.Message;

import re.vilo.framework.event.BaseEvent;

/**
 * @desc 自定义消息事件
 */
public class MessageEventAlt extends BaseEvent {

    public MessageEventAlt(Message message){
        this.msg = message;
    }

    public Message getMessage() {
        return msg;
    }

}

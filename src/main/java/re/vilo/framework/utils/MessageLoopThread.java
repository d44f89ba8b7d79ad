package re.vilo.framework.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * The looper thread of a {@link BaseMessageLoop}; as the loop handler's callback it hands every
 * message to the loop's handleMessage.
 */
public class MessageLoopThread extends HandlerThread implements Handler.Callback
{
    private final BaseMessageLoop loop;

    public MessageLoopThread(BaseMessageLoop loop, String name) {
        super(name);
        this.loop = loop;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return loop.handleMessage(msg);
    }
}

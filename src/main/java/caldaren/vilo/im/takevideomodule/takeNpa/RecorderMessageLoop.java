/*
 * A single message loop that runs posted Runnables; post starts the loop when it has no handler or
 * thread, then sends the Runnable as the message object.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.content.Context;
import android.os.Message;

import re.vilo.framework.utils.BaseMessageLoop;

public class RecorderMessageLoop extends BaseMessageLoop {
    public RecorderMessageLoop(Context context, String loopName) {
        super(context, loopName);
    }

    @Override
    protected boolean handleMessage(Message message) {
        ((Runnable) message.obj).run();
        return false;
    }

    public void post(Runnable runnable) {
        if (this.getHandler() == null || this.getThread() == null) {
            this.start();
        }
        this.sendMessage(0, 0, 0, runnable);
    }
}

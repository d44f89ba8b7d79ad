/*
 * Message loop that runs posted Runnables. post wraps each one in a message, and cancelPending
 * removes the messages still queued without stopping one already running.
 */
package caldaren.vilo.im.takevideomodule.view.controller;

import android.os.Message;

import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.BaseMessageLoop;

public class FrameMessageLoop extends BaseMessageLoop {

    public FrameMessageLoop() {
        super(BaseApplication.getAppContext(), "RunnableMessageLoop");
    }

    @Override
    protected boolean handleMessage(Message msg) {

        // messages with what == 1 carry a Runnable to execute
        switch (msg.what) {
            case 1:
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
                break;
        }

        return false;
    }

    public void post(Runnable runnable) {
        sendMessage(1, 0, 0, runnable);
    }

    public void cancelPending() {
        removeMessages(1);
    }

}

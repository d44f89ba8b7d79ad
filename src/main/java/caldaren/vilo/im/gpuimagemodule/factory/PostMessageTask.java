/*
 * Posts an EventBus event that wraps an android Message obtained with what = 104, both args 0, and
 * no target or payload.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import android.os.Message;

import caldaren.vilo.im.takevideomodule.takeNpa.MessageWrapper;
import re.vilo.framework.event.EventBus;

class PostMessageTask implements Runnable {

    final FilterManager owner;

    PostMessageTask(FilterManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {


        EventBus.post(new MessageWrapper(Message
                .obtain(null, 104, 0, 0, null)));
    }
}

/*
 * Sends export progress on the EventBus as a ProgressEvent2 holding message code 101, with the
 * value as arg1. VideoDoneMessageTask uses code 102 for failure.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.os.Message;

import caldaren.vilo.im.takevideomodule.event.ProgressEvent2;

import re.vilo.framework.event.EventBus;

class VideoMessagePostTask implements Runnable {
    final CropVideoFragment fragment;
    final int value;

    VideoMessagePostTask(CropVideoFragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        EventBus.post(new ProgressEvent2(Message.obtain(null, 101, this.value, 0)));
    }
}

/*
 * Runs when an export fails. It posts a ProgressEvent2 holding message code 102 with zero
 * arguments, then clears isExporting so the back key and playback work again.
 */
package zenlabex.vilo.im.ui.cropvideo.fragment;

import android.os.Message;

import caldaren.vilo.im.takevideomodule.event.ProgressEvent2;

import re.vilo.framework.event.EventBus;

class VideoDoneMessageTask implements Runnable {
    final CropVideoFragment fragment;

    VideoDoneMessageTask(CropVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventBus.post(new ProgressEvent2(Message.obtain(null, 102, 0, 0)));
        this.fragment.isExporting = false;
    }
}

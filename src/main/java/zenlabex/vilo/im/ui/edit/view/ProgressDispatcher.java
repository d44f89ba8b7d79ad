/*
 * Forwards player progress callbacks to the EventBus as GpuimageContainerEvent messages, told
 * apart by their what codes. Code 99 carries progress, 100 and 105 carry detailed progress and
 * percent, and 104 carries a code and text.
 */
package zenlabex.vilo.im.ui.edit.view;

import android.os.Message;

import caldaren.vilo.im.videoplayermodule.OnProgressListener;

import zenlabex.vilo.im.ui.edit.event.GpuimageContainerEvent;

import re.vilo.framework.event.EventBus;

class ProgressDispatcher implements OnProgressListener {

    final GpuImageContainer container;

    ProgressDispatcher(GpuImageContainer container) {
        this.container = container;
    }

    @Override
    public void onProgressDetail(double progress, int percent) {
        Message m = Message.obtain();
        m.what = 100;
        // The cast truncates, so a progress of 12.9 is sent as 12.
        m.arg2 = (int) progress;
        EventBus.post(new GpuimageContainerEvent(m));
        Message mPercent = Message.obtain();
        mPercent.what = 105;
        mPercent.arg1 = percent;
        EventBus.post(new GpuimageContainerEvent(mPercent));
    }

    @Override
    public void onProgress(double p) {
        Message m = Message.obtain();
        m.what = 99;
        // arg1 is always 0 for this message.
        m.arg1 = 0;
        m.arg2 = (int) p;
        EventBus.post(new GpuimageContainerEvent(m));
    }

    @Override
    public void onMessage(int code, String msg) {
        Message m = Message.obtain();
        m.what = 104;
        m.arg1 = code;
        m.obj = msg;
        EventBus.post(new GpuimageContainerEvent(m));
    }
}

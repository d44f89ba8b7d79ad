/*
 * Posts each player time update to the EventBus as a GpuimageContainerEvent with what code 101.
 */
package zenlabex.vilo.im.ui.edit.view;

import android.os.Message;

import caldaren.vilo.im.videoplayermodule.OnTimeUpdateListener;

import zenlabex.vilo.im.ui.edit.event.GpuimageContainerEvent;

import re.vilo.framework.event.EventBus;

class TimeDispatcher implements OnTimeUpdateListener {

    final GpuImageContainer container;

    TimeDispatcher(GpuImageContainer container) {
        this.container = container;
    }

    @Override
    public void onTimeUpdate(double time) {
        Message m = Message.obtain();
        m.what = 101;
        // The cast truncates the time, so 3.7 is sent as 3.
        m.arg2 = (int) time;
        EventBus.post(new GpuimageContainerEvent(m));
    }

}

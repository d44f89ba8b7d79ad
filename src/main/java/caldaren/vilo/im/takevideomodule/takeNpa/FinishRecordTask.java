/*
 * Runs on the recorder's message loop once recording stops, either reporting failure or moving the
 * temporary record model into the pa model and saving it. Results go out as event-bus messages:
 * code 99 carries -1 on failure and 0 on success, and success first posts code 100 with the pa
 * picture path.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.os.Message;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

import re.vilo.framework.event.EventBus;

class FinishRecordTask implements Runnable {
    final NpaRecorder recorder;

    FinishRecordTask(NpaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (!this.recorder.recordModel.trim()) {
            GlLog.logObjectError(this, "录制失败");
            EventBus.post(new MessageWrapper(Message.obtain(null, 99, -1, 0)));
            if (AppConfig.enabledFlagA) {
            }

        } else {
            this.recorder.recordModel.appendVideoExtensionInfo();
            this.recorder.recordModel.moveTo(this.recorder.paModel);
            // recordModel is cleared right after moveTo, so the later steps work only through
            // paModel.
            this.recorder.recordModel = null;
            this.recorder.paModel.saveRecordInfoToDisk();
            this.recorder.paModel.saveToDatabase();
            this.recorder.muxer.stop();
            this.recorder.recordFinished = true;
            EventBus.post(new MessageWrapper(Message.obtain(null, 100, 0, 0, this.recorder.paModel.getPaPicPath())));

            EventBus.post(new MessageWrapper(Message.obtain(null, 99, 0, 0)));
            int[] durations = new int[1];
            durations[0] = 0;
            int duration = (int) this.recorder.paModel.duration;
        }
    }
}

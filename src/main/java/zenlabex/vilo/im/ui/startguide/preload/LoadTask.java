/*
 * Startup background job, submitted by startBackgroundJobs, that calls
 * ServerConfig.isNetworkAllowed, starts the music scan, deletes unused files from the video
 * directory, queues the draft-record load, runs the effect-type migration and resets the camera
 * buffers, in that order.
 */
package zenlabex.vilo.im.ui.startguide.preload;

import caldaren.vilo.im.mediascanmodule.MusicScanner;
import com.vallaria.common.camera.CameraProvider;

import zenlabex.vilo.im.config.ServerConfig;

import re.vilo.framework.log.TimeLog;
import re.vilo.framework.utils.thread.pool.AsyncTask2;

final class LoadTask extends AsyncTask2 {
    TimeLog trace;

    protected LoadTask() {
    }

    @Override
    protected void doInBackground() {
        this.trace = new TimeLog(tag, "doLoadTask");
        ServerConfig.isNetworkAllowed();
        MusicScanner.getInstance().startScan();
        // trace is replaced here, so the lap below is timed from this point.
        this.trace = new TimeLog(tag, "doScanMusicFiles");
        PreLoadTaskController.cleanVideoCache();
        this.trace.lap("delNullMediaDataFromSDCardForNPa");
        PreLoadTaskController.prepareNPaDataCache();
        // This runs before the queued record load has finished; LiveItemRecordLoadTask calls it
        // again in onFinish, and the has_updated_effect_type check gates both calls.
        PreLoadTaskController.migrateEffectTypeIfNeeded();
        CameraProvider.getInstance().resetBuffers();
    }
}

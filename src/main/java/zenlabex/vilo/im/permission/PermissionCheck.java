/*
 * Probes microphone access by recording a short AMR clip. startAudioPermissionJob queues
 * AudioPermissionJob, whose background run calls checkAudioPermission. The check runs at most
 * once, because a FeatureConfig flag is set before the test and later calls return true at once.
 * Success means a non-empty file exists at the test path after about 200 ms of recording; that
 * file is then deleted.
 */
package zenlabex.vilo.im.permission;

import android.content.Context;
import android.media.MediaRecorder;

import caldaren.vilo.core.app.AppDirectory;

import java.io.File;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.utils.thread.job.TaskExecutor;

public class PermissionCheck {

    public static boolean startAudioPermissionJob() {
        AudioPermissionJob job = new AudioPermissionJob();
        TaskExecutor.execute(job, "testAudioPermissionJob");
        // Returns true as soon as the job is queued; the caller does not learn the outcome of the
        // check.
        return true;
    }

    public static boolean checkAudioPermission(Context context){
        boolean result = true;
        boolean finished = FeatureConfig.getBoolean("CheckAudioPermission", false);
        if(finished)
            return result;

        // The flag is written before recording starts, so a failed or interrupted test also counts
        // as done.
        FeatureConfig.putBoolean("CheckAudioPermission", true);

        final String testAudioFilePath = AppDirectory.getHttpCachePath() + "/testAudio.amr";

        File file = new File(testAudioFilePath);
        if (file.exists()) {
            // A leftover file from an earlier run is removed so the size check at the end reflects
            // only this recording.
            file.delete(); //先删除
        }

        MediaRecorder recorder = null;
        try {
            recorder = new MediaRecorder();
        } catch (Exception ex) {
            Logger2.logWithThrowable("PermissionCheck", "audio test exception-new", ex);
            return false;
        }

        try {
            // MediaRecorder needs the source, then the format, then the encoder, then the output
            // file, in this order; if any setter fails, the recorder is released and false is
            // returned.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(testAudioFilePath);
        } catch (Exception ex) {
            Logger2.logWithThrowable("PermissionCheck", "audio test exception-init", ex);
            recorder.release();
            return false;
        }

        // 准备录制
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger2.info("PermissionCheck", "audio test exception-start");
            recorder.release();
            return false;
        }

        // 录制一小段
        try {
            // Records for 200 ms; an interrupt only cuts the wait short.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            // stop throws when no valid data was captured; the recorder is released either way,
            // and the finally block still decides by the file.
            recorder.stop();
            recorder.release();
        } catch (Exception ex) {
            Logger2.info("PermissionCheck", "audio test exception-stop");
            recorder.release();
        } finally {
            File saveFile = new File(testAudioFilePath);
            // Because it returns from finally, the file check is the only success test; a missing
            // or empty file falls through to the false result below.
            if (saveFile.exists() && saveFile.length() > 0){
                Logger2.info("PermissionCheck", "audio test success");
                saveFile.delete(); //测试成功，删除
                return true;
            }
        }

        Logger2.info("PermissionCheck", "audio test fail");
        return false;
    }
}

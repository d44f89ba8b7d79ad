/*
 * Wires camera and audio capture into an NpaRecorder. The constructor builds the frame timer,
 * CameraDataProcessor, recorder and buffer pool, then starts the processor with
 * CameraDataListener2. start() installs PictureCallback on the camera provider, so preview frames
 * flow through the processor to the recorder. startRecorder, run by StartRecordTask, routes
 * microphone data through AudioDataListener. The listeners share this object's fields and gate on
 * recording.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.jni.avffmpeg.JniByteArray;

import java.io.IOException;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

public class TakeNpaManager {

    protected final String logTag = "TakeNPaManager";

    /**
     * Running preview timestamp in seconds, advanced only by PictureCallback.
     */
    double timestamp = 0f;
    com.vallaria.common.time.FrameTimer camera;
    CameraDataProcessor pipeline;
    NpaRecorder videoSink;
    JniByteArray.Pool bufferPool;
    private com.vallaria.common.record.VoiceManager audioRecorder;
    /**
     * Volatile because the capture callbacks read it on their own threads.
     */
    volatile boolean recording = true;
    int recordType = 1;


    public TakeNpaManager() {
        super();

        camera = new com.vallaria.common.time.FrameTimer();
        pipeline = new CameraDataProcessor();
        audioRecorder = com.vallaria.common.record.VoiceManager.getInstance();
        videoSink = new NpaRecorder();
        bufferPool = new JniByteArray.Pool();

        pipeline.setListener(new CameraDataListener2(this));

        pipeline.start();
    }

    public void start() {

        com.vallaria.common.camera.CameraProvider.getInstance().setFrameListener(new PictureCallback(this));
        videoSink.start(new NPAVideoDataModel(true));
    }

    public void stop() {
        videoSink.stop();
        stopAudioRecordAsync();
    }

    /**
     * 异步停止录音
     */
    private void stopAudioRecordAsync() {
        if (audioRecorder.isRecording()) {
            TaskExecutor.execute(new StopRecordTask(this), "stopAudioRecord job");
        }

    }

    /**
     * 初始化并启动录音
     */
    final synchronized void startRecorder() {
        try {
            // A failed createRecorder skips installing the callback and starting. Being
            // synchronized with stopRecorder, start and stop never interleave.
            if (!audioRecorder.createRecorder()) {
                Logger2.error(logTag, "initRecorder error");
            } else {

                audioRecorder.setRecordCallback(new AudioDataListener(this));
                if (!audioRecorder.startRecord()) {
                    Logger2.error(logTag, "startRecorder error");
                }
            }
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
    }

    /**
     * 停止录音,释放资源--在工作线程调用
     */
    final synchronized void stopRecorder() {
        try {
            // Shutdown runs only while recording, in the order close, checkReady, release.
            if (audioRecorder.isRecording()) {
                audioRecorder.closeRecorder();
                audioRecorder.checkReady();
                audioRecorder.releaseRecorder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

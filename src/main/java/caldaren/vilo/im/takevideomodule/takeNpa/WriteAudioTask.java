/*
 * Writes one audio buffer through the muxer's dataType 1 path on the message loop, then drops the
 * reference writeAudio took.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import com.vallaria.jni.avffmpeg.JniByteArray;

class WriteAudioTask implements Runnable {
    final NpaRecorder recorder;
    final JniByteArray audioData;

    WriteAudioTask(NpaRecorder recorder, JniByteArray audioData) {
        this.recorder = recorder;
        this.audioData = audioData;
    }

    @Override
    public void run() {
        // A null handle skips the write, but the reference is still released.
        if (this.audioData.getHandle() != null) {
            this.recorder.muxer.writeVideoFrame(null,
                    this.audioData.size(), 1, 0.0D, 0,
                    this.audioData.getHandle(),
                    this.recorder.recordModel.cameraDirection == 2);
        }

        this.audioData.Unref();
    }
}

/*
 * Runs on the GPU image controller's queue for each frame that NpaRecorder.onVideoFrame accepts.
 * It pushes the frame into the GPU pipeline, posts event 109 when faces are detected and 108
 * otherwise, and advances the animation clock. It owns one reference to frameData, taken by
 * onVideoFrame before construction, and releases it on both paths.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationManager;

import com.vallaria.jni.avffmpeg.JniByteArray;

import re.vilo.framework.event.EventBus;

class FrameEncodeTask implements Runnable {
    final NpaRecorder recorder;
    final QueueItem frameTask;
    final JniByteArray frameData;
    /**
     * Holds the flipVertical value that onVideoFrame passes: 2 pushes the frame with -270, 1
     * pushes it with 90, and any other value pushes nothing.
     */
    final int rotation;
    final int width;
    final int height;

    FrameEncodeTask(NpaRecorder recorder, QueueItem frameTask, JniByteArray frameData,
                    int rotation, int width, int height) {
        this.recorder = recorder;
        this.frameTask = frameTask;
        this.frameData = frameData;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // An item already marked ready is skipped, but its data reference is still released.
        if (this.frameTask.ready) {
            this.frameData.Unref();
        } else {
            if (this.rotation == 2) {
                GPUImageController.pushNativeFrame(this.frameData, this.width,
                        this.height, -270);
            } else if (this.rotation == 1) {
                GPUImageController.pushNativeFrame(this.frameData, this.width,
                        this.height, 90);
            }

            if (FaceDetector.getInstance().faceCount > 0) {
                EventBus.post(new MessageWrapper(Message.obtain(null, 109, 0, 0, null)));
            } else {
                EventBus.post(new MessageWrapper(Message.obtain(null, 108, 0, 0, null)));
            }

            NewPlayAnimationManager.getInstance().updateAnimation(
                    this.frameTask.timestamp);
            this.frameData.Unref();
        }
    }
}

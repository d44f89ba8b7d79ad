/*
 * Runs frame encoding on its own message-loop thread. enqueueFrame copies a frame's bytes into a
 * pooled native array and posts it. The loop thread writes each frame to the controller's YoYoAV
 * muxer and drops its reference. stopWriting posts a finish message whose handler frees the pool
 * and sets videoFinished, ending makeMovie's wait. A forced stop also makes every frame still
 * queued be skipped.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.content.Context;
import android.os.Message;

import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.JniByteArray;

import re.vilo.framework.utils.BaseMessageLoop;

class VideoEncoderHandler extends BaseMessageLoop {
    final MovieMakerController movieMaker;

    private JniByteArray.Pool framePool = new JniByteArray.Pool();
    private volatile boolean writeStopped = false;
    private boolean finished = false;

    public VideoEncoderHandler(MovieMakerController movieMaker, Context context, String threadName) {
        super(context, threadName);
        this.movieMaker = movieMaker;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ENQUEUE_FRAME: writeFrame(msg); break;
            case FINISH_WRITE: handleFinish(msg); break;
        }
        return false;
    }

    private static final int ENQUEUE_FRAME = 1;
    private static final int FINISH_WRITE = 2;

    public void enqueueFrame(FrameDataInfo info) {
        byte[] data = info.getmData();
        // The copy lets the caller's byte array be reused. Ref keeps the native buffer alive until
        // writeFrame calls Unref on the loop thread.
        JniByteArray jniArray = framePool.get(data.length);
        jniArray.appendBytes(data, 0, data.length);
        info.setmJniData(jniArray);
        jniArray.Ref();
        sendMessage(ENQUEUE_FRAME, 0, 0, info);
    }

    private void writeFrame(Message msg) {
        FrameDataInfo info = (FrameDataInfo) msg.obj;
        if (!writeStopped) {
            movieMaker.movieEncoder.writeOneFrame(null, info, info.getmJniData().getHandle());
        }
        // Unref runs even for skipped frames, so every pooled buffer is handed back.
        info.getmJniData().Unref();
    }

    public void stopWriting(boolean force) {
        // Once force has set writeStopped, writeFrame skips all later frames.
        if (force) writeStopped = true;
        sendEmptyMessage(FINISH_WRITE);
    }

    private void handleFinish(Message msg) {
        // Ignores a second FINISH_WRITE, such as the end-of-stream signal from onFrame followed by
        // the timeout stop in makeMovie.
        if (!finished) {
            finished = true;
            if (framePool != null) {
                framePool.destroy();
                framePool = null;
            }
            movieMaker.videoFinished = true;
        }
    }
}

/*
 * Message loop for the GIF output side. writeFrame appends a frame's bytes to the controller's
 * output file on the caller's thread. On the loop thread, what 1 unreferences a frame's JNI buffer
 * and what 2 ends the stream. The stream end takes effect only once: it destroys the byte pool and
 * sets controller.finished, which releases runMake from its wait. endStream(true), sent on
 * timeout, also marks streamEnded.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.content.Context;
import android.os.Message;

import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.JniByteArray;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BaseMessageLoop;

class VideoEncoderLoop extends BaseMessageLoop {
    final GifMakerController controller;

    private JniByteArray.Pool bytePool = new JniByteArray.Pool();
    private volatile boolean streamEnded = false;

    private boolean finished = false;

    public VideoEncoderLoop(GifMakerController controller, Context context, String s) {
        super(context, s);
        this.controller = controller;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean value = false;
        switch (msg.what) {
            case 1:
                releaseFrame(msg);
                break;
            case 2:
                handleStreamEnd(msg);
                break;
            default:
                break;
        }
        return value;
    }

    public void writeFrame(FrameDataInfo inInfo) {
        try {
            // Write errors are logged and dropped, so a failed write neither stops the make nor
            // changes its result.
            controller.outputFile.write(inInfo.getmData());
        } catch (Exception e) {
            Logger2.logException("GifMakerController", e);
        }
    }

    private void releaseFrame(Message msg) {
        // msg.obj must be a FrameDataInfo whose JNI data is still referenced.
        FrameDataInfo inInfo = (FrameDataInfo) msg.obj;
        if (!streamEnded) {
        }
        inInfo.getmJniData().Unref();
    }

    public void endStream(boolean success) {
        if (success) {
            streamEnded = true;
        }
        sendEmptyMessage(2);
    }

    private void handleStreamEnd(Message msg) {
        Logger2.verbose("GifMakerController", "vrecvMsgStreamEnd mFinished: " + finished);
        // A second stream end, such as the timeout arriving after a normal end, does nothing.
        if (!finished) {
            finished = true;
            if (bytePool != null) {
                bytePool.destroy();
                bytePool = null;
            }
            controller.finished = true;
        }
    }


}

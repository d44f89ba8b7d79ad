/*
 * Receives processed frames back from the GPU pipeline and hands them to the controller's encoder
 * loop. A negative pts signals end of stream. Each real or null frame gives back one frameSlots
 * permit that encodeFrames acquired, which lets the producer push another frame. Once
 * controller.finished is set, frames are dropped without releasing a permit.
 */
package caldaren.vilo.im.takevideomodule.movie;

import com.vallaria.jni.avffmpeg.FrameDataInfo;

import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;

import re.vilo.framework.log.Logger2;

class GifFrameListener implements FrameListener {
    final GifMakerController controller;

    GifFrameListener(GifMakerController controller) {
        this.controller = controller;
    }

    @Override
    public void onFrame(byte[] nv21, double pts) {
        if (controller.finished) {
            return;
        }
        if (pts < 0.0) {
            Logger2.verbose("GifMakerController", "sendMsgStreamEnd false  ");
            // With false, streamEnded stays unset, but the stream-end message is still queued and
            // will set controller.finished.
            controller.encoderLoop.endStream(false);
            return;
        }

        if (nv21 == null) {
            controller.frameSlots.release();
            return;
        }

        FrameDataInfo frameDataInfo = new FrameDataInfo();
        frameDataInfo.setmDataType(0);
        frameDataInfo.setmDuration(pts);

        frameDataInfo.setmData(nv21);
        frameDataInfo.setmDataLen(nv21.length);

        controller.encoderLoop.writeFrame(frameDataInfo);
        controller.frameSlots.release();
    }
}

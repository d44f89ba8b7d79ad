/*
 * Builds a finished segment's thumbnails on the recorder's message loop. Each collected GIF frame
 * becomes a 160x160 ARGB byte array in tempGIF, and tempPa gets the pa frame's image, the first
 * GIF image, or null. finishSegment hands over one reference per frame, and each one is released
 * here after conversion.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import java.util.Vector;

class GifThumbnailTask implements Runnable {
    final NpaRecorder recorder;
    final Vector gifFrames;
    final NPAVideoDataModel segmentModel;
    final RecordedFrame paFrame;

    GifThumbnailTask(NpaRecorder recorder, Vector gifFrames,
                     NPAVideoDataModel segmentModel, RecordedFrame paFrame) {
        this.recorder = recorder;
        this.gifFrames = gifFrames;
        this.segmentModel = segmentModel;
        this.paFrame = paFrame;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.gifFrames.size(); ++i) {
            RecordedFrame frame = (RecordedFrame) this.gifFrames.get(i);
            byte[] argb = this.recorder.convertToArgb(null, frame.width,
                    frame.height, 160, 160, frame.cameraState,
                    frame.data.getHandle());
            this.segmentModel.tempGIF.add(argb);
            frame.data.Unref();
        }

        if (this.paFrame != null) {
            this.segmentModel.tempPa = this.recorder.convertToArgb(
                    null, this.paFrame.width, this.paFrame.height, 160,
                    160, this.paFrame.cameraState, this.paFrame.data.getHandle());
            this.paFrame.data.Unref();
        } else if (this.gifFrames.size() > 0) {
            this.segmentModel.tempPa = this.segmentModel.tempGIF
                    .firstElement();
        } else {
            this.segmentModel.tempPa = null;
        }

    }
}

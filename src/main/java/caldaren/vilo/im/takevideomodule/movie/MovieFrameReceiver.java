/*
 * Receives processed frames through FrameListener while a make runs. The first frame is saved as
 * the filter picture. Each frame is wrapped in a FrameDataInfo and queued on the controller's
 * VideoEncoderHandler. Then a frameSlots permit is released so writeVideoFrames can push the next
 * source frame. A negative duration marks the end of the stream and asks the encoder thread to
 * finish.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.graphics.Bitmap;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import com.vallaria.common.utils.ImageUtils;
import com.vallaria.jni.avffmpeg.FrameDataInfo;

import re.vilo.framework.utils.BitmapUtil;

class MovieFrameReceiver implements FrameListener {
    final MovieMakerController movieMaker;

    MovieFrameReceiver(MovieMakerController movieMaker){
        this.movieMaker = movieMaker;
    }

    @Override
    public void onFrame(byte[] frame, double duration) {
        // Frames arriving after the encoder thread has set videoFinished are dropped.
        if (movieMaker.videoFinished)
            return;
        if (duration < 0) {
            // A non-forced stop leaves writeStopped false, so frames already queued are still
            // written when they are handled.
            movieMaker.encoderHandler.stopWriting(false);
        } else {
            // writeVideoFrames resets bitmapCount to 0, so only the first frame of each run
            // becomes the filter picture.
            if (movieMaker.bitmapCount == 0) {
                movieMaker.bitmapCount++;
                Bitmap bmp = ImageUtils.createBitmap(frame, CameraConfig.captureWidth,
                        CameraConfig.captureWidthAlt, CameraConfig.captureHeight,
                        CameraConfig.captureHeightAlt, Bitmap.Config.RGB_565);
                BitmapUtil.saveBitmap(bmp, MediaFileSystem.getFilterPicPath(movieMaker.sourcePath), 90, false);
            }
            if (movieMaker.saveDebugFiles) {
                Bitmap bmp = ImageUtils.createBitmap(frame, CameraConfig.captureWidth,
                        CameraConfig.captureWidthAlt, CameraConfig.captureHeight,
                        CameraConfig.captureHeightAlt, Bitmap.Config.RGB_565);
                // Debug pictures are numbered from 1 because the first frame has already raised
                // bitmapCount.
                BitmapUtil.saveBitmap(bmp, MediaFileSystem.getMediaDir(movieMaker.sourcePath) + "/bmp" + (movieMaker.bitmapCount++) + ".jpg", 50, true);
            }
            FrameDataInfo dataInfo = new FrameDataInfo();
            dataInfo.setmDataType(0);
            dataInfo.setmDuration(duration);
            dataInfo.setmData(frame);
            dataInfo.setmDataLen(frame.length);
            movieMaker.encoderHandler.enqueueFrame(dataInfo);
            // Returns the permit writeVideoFrames took before pushing this frame, which lets the
            // next push go ahead.
            movieMaker.frameSlots.release();
        }
    }
}

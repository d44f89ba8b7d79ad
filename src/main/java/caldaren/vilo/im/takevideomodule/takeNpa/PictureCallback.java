/*
 * Handles camera preview frames and captured pictures for TakeNpaManager. Preview frames get a
 * running timestamp in seconds, kept in the manager's shared timestamp field, and are submitted to
 * the manager's CameraDataProcessor, whose listener feeds the recorder. Captured pictures are
 * decoded and cropped to the target size as a high and a low version. Both are saved as JPEG files
 * under random numeric names and announced on the EventBus.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;

import caldaren.vilo.core.app.AppDirectory;
import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.RandomUtil;

class PictureCallback implements com.vallaria.common.camera.CameraFrameListener {
    final TakeNpaManager manager;
    public final int frameRate;
    public final int minInterval;
    private long lastFrameTime;
    private double timeScale;

    PictureCallback(TakeNpaManager manager) {
        this.manager = manager;
        this.frameRate = 25;
        this.minInterval = 3;
        this.lastFrameTime = 0L;
        this.timeScale = 0d;
    }

    @Override
    public void onPreviewFrame(byte[] bytes, com.vallaria.common.camera.CameraFrame camera) {

        manager.camera.tick();
        // The first frame is stamped 0, and the bump to 0.0001 sends later frames to the else
        // branch. That branch adds the timer interval in seconds, so 40 ms adds 0.04.
        if (manager.timestamp == 0f) {
            camera.timestamp = manager.timestamp;
            manager.timestamp += 0.0001;
        } else {
            manager.timestamp += (manager.camera.getIntervalMillis() * 0.001);
            camera.timestamp = manager.timestamp;
        }
        camera.flipped = false;
        manager.pipeline.submitFrame(camera);
    }

    @Override
    public void onTakePicture(byte[] bytes, com.vallaria.common.camera.CameraFrame camera) {

        // recordType 0 and 1 both save the picture, and 1 also logs; any other value ignores it.
        if (manager.recordType == 0) {
            processPicture(bytes, camera);
        } else if (manager.recordType == 1) {
            processPicture(bytes, camera);
            Logger2.verbose(manager.logTag, "onTakePicture mRecordType:  " + manager.recordType);
        }

    }

    private void processPicture(byte[] bytes, com.vallaria.common.camera.CameraFrame camera) {
        Bitmap bitmap = BitmapUtil.decodeByteArrayOptimized(bytes, camera.width,
                camera.height);

        int cropWidth = camera.width;
        int cropHeight = camera.height;
        int xOffset = camera.offsetX;
        int yOffset = camera.offsetY;
        //照片方向与预期不一致时交换宽高
        if ((cropWidth - cropHeight) * (bitmap.getWidth() - bitmap.getHeight()) < 0) {
            cropWidth = camera.height;
            cropHeight = camera.width;
        }
        if ((camera.width - camera.height) * (bitmap.getWidth() - bitmap.getHeight()) < 0) {
            xOffset = camera.offsetY;
            yOffset = camera.offsetX;
        }

        Bitmap lowBitmap = null, highBitmap = null;
        // With a matching size, the low version is the target-size region at the top-left corner
        // and the high version is the region at the offsets.
        if (bitmap.getWidth() == cropWidth
                && bitmap.getHeight() == cropHeight) {
            lowBitmap = BitmapUtil.cropBitmap(bitmap, 0, 0,
                    camera.targetWidth, camera.targetHeight, false);
            highBitmap = BitmapUtil.cropBitmap(bitmap, xOffset, yOffset,
                    camera.targetWidth, camera.targetHeight, true);

        } else {

            Logger2.verbose(manager.logTag, "(w:" + bitmap.getWidth() + ",h:"
                    + bitmap.getHeight() + ") not match "
                    + "width target(w:" + cropWidth + ",h:" + cropHeight
                    + ")");

            // Otherwise the bitmap is cut to its centered square, stretched by FIT_XY to the crop
            // size, then cut to the target size. A 1000x800 bitmap becomes 800x800 first. Both
            // versions share that one result.
            int size = bitmap.getWidth() > bitmap.getHeight() ? bitmap
                    .getHeight() : bitmap.getWidth();

            bitmap = BitmapUtil.cropCenter(bitmap, size, size, true);

            bitmap = BitmapUtil.scaleBitmap(bitmap, cropWidth, cropHeight,
                    ImageView.ScaleType.FIT_XY, true);
            bitmap = BitmapUtil.cropBitmap(bitmap, 0, 0, camera.targetWidth, camera.targetHeight, true);
            highBitmap = bitmap;
            lowBitmap = bitmap;
        }

        if (highBitmap == null) {
            Logger2.error(manager.logTag, "onTakePicture error,outBitmap == null" + Logger2.getCallerTrace());
        } else {
            Logger2.verbose(manager.logTag, "onTakePicture config: " + highBitmap.getConfig() + " width: " + highBitmap.getWidth()
                    + " height: " + highBitmap.getHeight());
        }

        int romIndex = savePicture(highBitmap);
        int romSmallIndex = savePicture(lowBitmap);

        EventBus.post(new MessageWrapper(Message.obtain(null, 101, romIndex, romSmallIndex, highBitmap)));

    }

    private int savePicture(Bitmap outBitmap) {

        // The name is a random non-negative int below Integer.MAX_VALUE, returned so the posted
        // message can carry it.
        int romIndex = RandomUtil.nextInt(Integer.MAX_VALUE);
        BitmapUtil.saveBitmap(outBitmap, AppDirectory.getImagesCachePath() + File.separator + romIndex + ".jpg");
        return romIndex;
    }
}

/*
 * Plays, or exports as a GIF, a sequence of raw ARGB frames stored back to back in one file, each
 * width*height*4 bytes. The ImageView constructor shows frame 0. The callback constructor only
 * records a ProgressCallback for export. Playback posts FrameTask2 on the Handler, which takes the
 * next frame from nextFrameIndex and decodes it into frameBuffer with the shared reader via
 * accessDecodeFrame. makeGif runs encodeGif as a background task that maps the file with its own
 * reader, reports progress, saves the first frame and compresses the result. stop closes the
 * shared reader.
 */
package caldaren.vilo.im.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.vallaria.common.image.ImageUtils;
import com.vallaria.jni.gif.GifEncoder;
import com.vallaria.jni.gifencoder.Gifsicle;

import caldaren.vilo.core.app.AppDirectory;
import caldaren.vilo.im.takevideomodule.movie.ProgressCallback;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.task.executor.AsyncTask2;
import re.vilo.framework.utils.task.executor.TaskExecutor;

import java.lang.ref.SoftReference;

/**
 * 动画显示动图
 * <p>
 * 动图的每一帧以ARGB数据存放在文件中，当需要显示的时候才转换成bitmap
 */
public class FrameSequenceAnimator {

    private final String tag = "FramesSequenceAnimationWithARGBBuffer";

    Handler handler;
    SoftReference<ImageView> viewRef;
    long delayMillis;
    boolean running;
    boolean scheduled;

    private int currentFrame;
    private int frameCount;
    /**
     * Bytes per frame at 4 bytes per pixel: a 100x50 frame is 20000 bytes.
     */
    private int chunkSize;

    private int width;
    private int height;
    private String sourcePath;

    /**
     * Reused for every playback frame. Only the ImageView constructor allocates it.
     */
    byte[] frameBuffer;
    private ArgbFileReader fileReader = new ArgbFileReader(this);
    private ProgressCallback progressListener;

    // 供FrameTask2访问私有的decodeFrame
    static Bitmap accessDecodeFrame(FrameSequenceAnimator animator, byte[] bytes, int index) {
        return animator.decodeFrame(bytes, index);
    }

    public FrameSequenceAnimator(ImageView imageView, String filePath, int width, int height, long delayMillis) {
        try {
            this.sourcePath = filePath;
            this.width = width;
            this.height = height;
            this.chunkSize = this.width * this.height * 4;

            frameBuffer = new byte[chunkSize];
            // The result is not checked; if opening fails, fileSize stays 0, frameCount becomes 0
            // and every decode returns the 1x1 placeholder.
            fileReader.open(sourcePath);
            frameCount = fileReader.countFrames(chunkSize);
            Logger2.verbose(tag, "width:  " + width + " height: " + height + "  mChunkSize: " + chunkSize + " num: " + frameCount);
            handler = new Handler();
            currentFrame = -1;
            viewRef = new SoftReference<ImageView>(imageView);
            running = false;
            scheduled = false;
            this.delayMillis = delayMillis;

            // Reads frame 0 into frameBuffer so the view shows the first frame before start is
            // called.
            Bitmap pic = decodeFrame(frameBuffer, 0);
            if (pic != null)
                imageView.setImageBitmap(pic);
        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
    }

    public FrameSequenceAnimator(ProgressCallback callback, String filePath, int width, int height, long delayMillis) {
        try {
            this.progressListener = callback;
            this.sourcePath = filePath;
            this.width = width;
            this.height = height;
            this.chunkSize = this.width * this.height * 4;

            fileReader.open(sourcePath);
            frameCount = fileReader.countFrames(chunkSize);
            Logger2.verbose(tag, "width:  " + width + " height: " + height + "  mChunkSize: " + chunkSize + " num: " + frameCount + " delayMillis:" + delayMillis);
            handler = new Handler();
            currentFrame = -1;
            running = false;
            scheduled = false;
            this.delayMillis = delayMillis;
        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
    }

    private Bitmap decodeFrame(byte[] bytes, int index) {
        return decodeFrame(fileReader, bytes, index);
    }

    private Bitmap decodeFrame(ArgbFileReader reader, byte[] bytes, int index) {
        try {
            // Frames sit at multiples of chunkSize: frame 3 of 20000-byte frames starts at byte
            // 60000.
            int offset = index * chunkSize;
            int readSize = reader.readInto(bytes, 0, chunkSize, offset);
            // Only a full-length read is converted; a short or failed read falls through to the
            // 1x1 transparent bitmap below.
            if (readSize == chunkSize)
                return ImageUtils.createBitmapFromArgb(bytes, width, height);
        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
        return Bitmap.createBitmap(new int[]{0x00}, 1, 1, Bitmap.Config.ARGB_8888);
    }

    final int nextFrameIndex() {
        // Wraps to 0 after the last frame. With frameCount 0 the index is always 0.
        if (++currentFrame >= frameCount) {
            currentFrame = 0;
        }
        return currentFrame;
    }

    public synchronized void start() {
        running = true;
        if (!scheduled) {
            FrameTask2 runnable = new FrameTask2(this);
            // Set before posting, so a second start before the task first runs does not post a
            // duplicate loop.
            scheduled = true;
            handler.post(runnable);
        }
    }

    public synchronized void pause() {
        running = false;
    }

    public synchronized void stop() {
        running = false;
        // Drops the shared mapping, so any later playback decode reads nothing and shows the
        // placeholder.
        fileReader.close();
    }

    public void makeGif(String gifFilePath, String firstFramePath) {
        AsyncTask2 gifTask = new GifTask(this, gifFilePath, firstFramePath);
        TaskExecutor.execute(gifTask, "make gif");
    }

    final void encodeGif(String gifFilePath, String firstFramePath) {
        // Frames are first encoded to a fixed temp file, then compressed into gifFilePath.
        String tempGifFile = AppDirectory.getTempPath() + "/" + "temp.gif";

        // A separate mapping of the same file, so export does not move the position of the reader
        // used by playback.
        ArgbFileReader fileReader = new ArgbFileReader(this);
        fileReader.open(sourcePath);
        GifEncoder gifEncoder = new GifEncoder();
        gifEncoder.start(tempGifFile);
        gifEncoder.setRepeat(0);
        gifEncoder.setDelay((int) delayMillis);
        gifEncoder.setColor(0xffebebeb);

        byte[] buffer = new byte[chunkSize];
        // Percent per frame: with 8 frames each step adds 12.5, giving 12, 25, 37, through 100.
        // With 0 frames the loop does not run and no progress is reported.
        float multi = 100F / frameCount;
        for (int i = 0; i < frameCount; i++) {
            Bitmap pic = decodeFrame(fileReader, buffer, i);
            if (i == 0)
                saveBitmap(pic, firstFramePath);
            gifEncoder.addFrame(pic);
            if (progressListener != null)
                progressListener.onProgress((int) ((i + 1) * multi));
        }
        gifEncoder.finish();
        fileReader.close();

        // 压缩gif文件大小
        Gifsicle.getInstance().compressToSize(tempGifFile, gifFilePath, 1000 * 1000L);
    }


    private void saveBitmap(Bitmap bitmap, String firstFramePath) {
        BitmapUtil.saveBitmap(bitmap, firstFramePath);
    }
}

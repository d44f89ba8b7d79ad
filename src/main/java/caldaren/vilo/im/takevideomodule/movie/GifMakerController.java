/*
 * Drives GIF making through one shared instance; setMediaPath and setFrames must be called before
 * startMake. startMake runs runMake on a background MakeGifJob, which opens the output file and
 * starts a VideoEncoderLoop. encodeFrames then reads each frame's NV21 bytes and pushes them into
 * GPUImageController. Processed frames return through GifFrameListener and are written to the
 * output file via the loop. The frameSlots semaphore limits frames in flight, and the volatile
 * finished flag set on stream end tells runMake to stop waiting.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.takevideomodule.event.ResultEvent;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.videoplayermodule.FrameReader;
import caldaren.vilo.im.videoplayermodule.MappedYuvFileReader;
import caldaren.vilo.im.videoplayermodule.Mp4FileReader;

import com.vallaria.common.io.BufferUtils;
import com.vallaria.common.io.FileHelper;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.task.TaskExecutor;

public class GifMakerController {

    private final String TAG = "GifMakerController";
    /**
     * 媒体数据文件路径
     */
    private String mediaPath;

    //小视频参数
    private FrameDataInfo[] frames = null;
    private int frameIndex = 0;


    int duration;
    private boolean saveYuv = false;
    private double scale;
    private YoYoAV avEncoder = new YoYoAV();
    VideoEncoderLoop encoderLoop = null;

    /**
     * 合成的文件存放路径
     */
    private String outputFilePath;
    /**
     * 合成的文件临时存放路径
     */
    private String tempFilePath;

    boolean making = false;
    private String cacheDirPath;

    RandomAccessFile outputFile;

    /**
     * progress
     */
    private int progress = -1;

    /**
     * 起始位置
     */
    private int startPosition;
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * frameRateLevel is the keep rate from selectKeepFrames; for example, rate 8 gives 1000/8/2.5
     * = 50 ms. Before setFrames it is 0, so the float division gives infinity, which the int cast
     * turns into Integer.MAX_VALUE.
     */
    public int getFrameDelay(){
        return (int) (1000.0F / frameRateLevel / 2.5F);
    }

    public void setScale(double s) {
        scale = s;
    }


    /**
     * At most five frames can be pushed to the GPU without yet having come back through
     * GifFrameListener, which releases one permit per frame.
     */
    final Semaphore frameSlots = new Semaphore(5);
    /**
     * Marks each frame's isKeepGifFrame and returns the keep rate in frames per second. It
     * requires a non-empty array, because the last frame's mDuration, read as milliseconds, gives
     * the total length.
     */
    private int selectKeepFrames(FrameDataInfo [] frames){

        int frameRate;
        int length = frames.length;
        double total = frames[length - 1].getmDuration() / 1000.0;
        double start = 0;
        // Clips longer than 1.5 s lose half a second at each end. Shorter clips keep everything
        // from 0.
        if (total > 1.5) {
            start = 0.5;
        }
        // end is the length of the kept span, and longer spans use a lower rate. For example, a
        // total of 5.0 s gives start 0.5 and end 4.0; since 4.0 is not above 4, the rate is 8.
        double end = total - 2 * start;
        if(end > 6) {//difficult level
            frameRate  = 4;
        } else if(end > 5) {//medium level
            frameRate  = 5;
        } else if(end > 4) {//easy  level
            frameRate  = 6;
        } else {
            frameRate  = 8;//默认8
        }
        // Caps the number of kept frames; for the 5.0 s example, 4.0 × 8 = 32, or the frame count
        // if that is smaller.
        int selectLen = (int) (end * frameRate);
        if (selectLen > length) {
            selectLen = length;
        }
        int idx = 0;
        for (FrameDataInfo frame : frames) {

            double curTime = (frame.getmDuration() / 1000.0);
            // Drops frames before start, after total minus start, and every frame once selectLen
            // have been kept.
            if (curTime < start || curTime > total - start || idx == selectLen) {
                frame.isKeepGifFrame = 0;
                continue;
            }
            // Keeps at most one frame per 1/rate step. At rate 8 with start 0.5, a frame at 0.6 s
            // gives 0.8 < 1 and is dropped, while one at 0.625 s gives 1.0 and is kept, making idx
            // 1.
            if ((curTime - start) * frameRate >= idx + 1) {
                frame.isKeepGifFrame = 1;
                idx++;
            } else {
                frame.isKeepGifFrame = 0;
            }
        }
        return frameRate;
    }


    private int frameRateLevel = 0;
    public int frameWritten = 0;

    /**
     * Bound to this controller; it reads finished, encoderLoop and frameSlots directly.
     */
    public FrameListener frameListener = new GifFrameListener(this);


    public static final GifMakerController getInstance() {
        return GifMakerHolder.INSTANCE;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
        outputFilePath = MediaFileSystem.getFinalVideoPath(this.mediaPath);
        tempFilePath = MediaFileSystem.getTempFinalVideoPath(this.mediaPath);
        // cacheDirPath is the path runMake opens as the output file that frames are written into.
        cacheDirPath=MediaFileSystem.getArgbPath();
    }

    /**
     * The array is kept by reference, so selectKeepFrames flags the caller's frames. streamIndex
     * chooses whose mDuration becomes duration in milliseconds.
     */
    public void setFrames(FrameDataInfo[] dataInfos, int streamIndex) {
        frames = dataInfos;
        frameIndex = streamIndex;
        duration = (int) frames[frameIndex].getmDuration();


        int level = selectKeepFrames(frames);
        frameRateLevel = level;
    }

    /**
     * 录制进度，范围：0～100%
     */
    private void reportProgress(int ratio) {
        // progress of -1 means no make is running, so reports are ignored. Only values strictly
        // above the last one are posted. runMake sets progress to 0 at its start and back to -1 at
        // its end.
        if (progress < ratio && progress != -1) {
            progress = ratio;
            Message msg = Message.obtain();
            msg.what = 202;
            msg.arg1 = progress;
            msg.arg2 = 0;

            Logger2.warning(TAG, "sendMakeMovieProgress    mCurrPosion:" + ratio);
            EventBus.post(new ResultEvent(msg));
        }
    }

    /**
     * Returns 0 after every frame has been pushed and the GPU pipeline paused, or -1 after logging
     * an exception.
     */
    private int encodeFrames() {
        boolean slotHeld = false;
        try {
            RandomAccessFile yuvFile = null;
            if (saveYuv) {
                yuvFile = FileHelper.getInstance().openRandomAccessFile(MediaFileSystem.getMediaDir(mediaPath) + "/edit1.yuv", true);
            }

            frameWritten = 0;
            finished = false;

            FrameReader frameReader = Mp4FileReader.getInstance();
            // NV21 holds 1.5 bytes per pixel; for example, 640×480 needs 460800 bytes. One buffer
            // is reused for every frame.
            int yuvSize = frameReader.getHeight() * frameReader.getWidth() * 3 / 2;
            ByteBuffer nv21 = BufferUtils.allocate(yuvSize);
            byte[] nv21A = nv21.array();

            Logger2.verbose(TAG, "makevideo, availablePermits: " + frameSlots.availablePermits());


            for (int i = 0; i < frames.length; i++) {


                // Waits in one-second steps for a free slot, calling
                // GPUImageController.startRecording after each timed-out wait before trying again.
                while (!frameSlots.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                    GPUImageController.startRecording();
                    Logger2.verbose(TAG, "requestGLThread makevideo, availablePermits: " + frameSlots.availablePermits());
                }
                slotHeld = true;

                int len = frameReader.readFrame(nv21A, 0, yuvSize, frames[i].getmPosition(),
                        frames[i].getmDTS());
                if (saveYuv) {
                    yuvFile.write(nv21A, 0, len);
                }
                // The timestamp is mDuration in seconds. GifFrameListener receives it as pts, and
                // isKeepFrame matches on this same expression.
                GPUImageController.pushBytes(nv21A, frames[i].getmDuration()/1000.0);
                // Once the bytes are pushed, the permit belongs to GifFrameListener, so the catch
                // block must not release it.
                slotHeld = false;



                // Maps the loop onto 23 to 89. For example, with 10 frames, i = 5 gives 67 × 0.5 =
                // 33.5, truncated to 33, for 56.
                float ff = i / (frames.length * 1.0f);
                // 23 to 90
                reportProgress((int) (67 * ff) + 23);

            }//for

            Logger2.verbose(TAG,"endWriting start");
            GPUImageController.onPause();
            Logger2.verbose(TAG,"endWriting over");


            if (saveYuv) {
                yuvFile.close();
            }

            if (frameReader instanceof MappedYuvFileReader) {
                frameReader.close();
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            // Returns the permit taken for a frame that never reached pushBytes, so the slot count
            // stays correct.
            if (slotHeld) {
                frameSlots.release();
            }
            return -1;
        }

        // 0 on success. Exceptions are logged above and yield -1.
        return 0;
    }


    /**
     * Marks the controller busy; MakeGifJob clears making after posting the result. The make
     * itself runs off this thread.
     */
    public synchronized void startMake() {
        making = true;
        reportProgress(5);
        TaskExecutor.execute(new MakeGifJob(this), "makeGIFMovie Job");
    }

    /**
     * Returns 0 on success and -1 on an encoding error or timeout, and resets progress to -1 on
     * every path.
     */
    final int runMake() {
        progress = 0;
        int ret = 0;
        TimeLog timeLog = new TimeLog(TAG, "make");
        reportProgress(2);
        reportProgress(10);
        outputFile = FileHelper.getInstance().openRandomAccessFile(cacheDirPath, false);
        reportProgress(11);
        reportProgress(20);
        Logger2.verbose(TAG, "makeVideo");
        // The loop must exist and run before encodeFrames, because returned frames are written and
        // the stream is ended through it.
        encoderLoop = new VideoEncoderLoop(this, BaseApplication.getAppContext(), "VideoEncoderMessageLoop");
        encoderLoop.start();
        ret = encodeFrames();
        if (ret < 0) {
            // Not nulled: frames already pushed still reach GifFrameListener, which uses it.
            encoderLoop.stop();
            closeOutputFile();
            progress = -1;
            return ret;
        }
        Logger2.verbose(TAG, "makeVideo over");
        timeLog.lap("makeVideo");

        boolean isTimeOut = false;
        int time = 0;
        // Polls every 100 ms until the loop sets finished. After timeoutMs (30 s), it calls
        // endStream(true) once, and the stream end that follows sets finished. Interrupts are
        // printed and the wait continues.
        while (!finished) {
            try {
                Thread.sleep(100);
                time += 100;
                if (time > timeoutMs) {
                    if (!isTimeOut) {
                        isTimeOut = true;
                        encoderLoop.endStream(true);
                    }
                }
                Logger2.verbose(TAG,"isVideoFinsh  sleep 100");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger2.verbose(TAG,"flushOutputFile");
        timeLog.lap("deinitFileMuxer");


        // After finished is set, GifFrameListener returns early, so clearing encoderLoop here does
        // not affect it.
        encoderLoop.stop();
        encoderLoop = null;

        if (isTimeOut) {
            closeOutputFile();
            progress = -1;
            ret = -1;
            return ret;
        }


        // encodeFrames posts at most 89, so 90 is always above the last value and gets posted.
        reportProgress(90);
        Logger2.verbose(TAG, "replace file : " + mediaPath);
        try {
            outputFile.close();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
        reportProgress(98);
        reportProgress(100);
        progress = -1;
        Logger2.verbose(TAG, "over");
        timeLog.end();
        return ret;
    }


    private int timeoutMs = 30 * 1000;
    /**
     * Written by encodeFrames and the loop thread, and read by the runMake poll and
     * GifFrameListener. volatile makes the loop's write visible to both readers.
     */
    volatile boolean finished;

    /**
     * Close errors are logged and swallowed, so failure paths still return their -1.
     */
    private void closeOutputFile() {
        try {
            outputFile.close();
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * 确定要被保留的帧
     **/
    public boolean isKeepFrame(double frameTime) {
        // Linear search for the first frame whose time in seconds is exactly equal. Returns false
        // when no frame matches.
        for (FrameDataInfo frameDataInfo : frames) {
            if (Double.compare(frameTime, frameDataInfo.getmDuration() / 1000.0) == 0) {
                return frameDataInfo.isKeepGifFrame == 1;
            }
        }
        return false;
    }

}

/*
 * Plays frames from a file by posting numbered messages to a dedicated render thread, whose
 * callback handles them. The constructor takes the shared Mp4FileReader, starts the render thread
 * with a Handler on its looper, starts the clock and registers with EventCenter. setFrames must
 * supply the frame list before openFile, which opens the reader and splits the frame cache between
 * memory and disk. start, pause, stop, seekTo and sendSeekRequest only queue messages and drop
 * stale ones of related kinds, while sendTask queues without dropping any.
 */
package caldaren.vilo.im.videoplayermodule;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.factory.GLTextureView;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.videoplayermodule.event.MessageTask;

import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import re.vilo.framework.event.EventCenter;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.MemoryUtils;

/**
 * 视频播放器
 */
public class YuvFilePlayer
{
    FrameReader decoder = null;
    /**
     * Frame list from setFrames; seekTo, getDuration and the cache sizing all index into it, so it
     * must hold frames before they run.
     */
    FrameDataInfo[] frames = null;
    TimeSynchronizer clock;
    Handler handler;
    boolean rendering;
    int state;
    int videoWidth;
    int videoHeight;
    Map<String, String> metadata = new HashMap<String, String>();
    private RenderThread renderThread;
    /**
     * Index of the current frame in frames; setFrames resets it to 0 and copies that frame's
     * position, duration and DTS into the three fields below.
     */
    int currentIndex;
    int framePosition;
    double frameDuration;
    long frameDts;
    int frameCount;

    OnPreparedListener onPreparedListener;
    OnErrorListener onErrorListener;
    OnTimeUpdateListener onTimeUpdateListener;
    private PlayerListener playerListener;
    OnProgressListener onProgressListener;

    public YuvFilePlayer(Context context)
    {
        decoder = Mp4FileReader.getInstance();
        clock = new TimeSynchronizer();

        renderThread = new RenderThread(this, "YuvRenderHandlerThread");
        renderThread.start();
        // The render thread acts as the Handler callback, so every message posted here is handled
        // on that thread.
        handler = new Handler(renderThread.getLooper(), renderThread);
        rendering = false;
        if (!clock.isStarted()) {
            clock.start();
        }

        EventCenter.register(this);
    }

    public void openFile(String filepath)
    {
        decoder.open(filepath);
        Logger2.info("GpuImageContainer_YuvFilePlayer", "open FIle : " + filepath);
        prepareCache();
    }

    public void requestRelease() {
        if (handler != null) {
            handler.sendEmptyMessage(6);
        }
    }

    public void setFrameCount(int count) {
        frameCount = count;
    }

    public void setFrames(FrameDataInfo[] infos) {
        frames = infos;
        currentIndex = 0;
        // Needs at least one frame in infos.
        framePosition = frames[currentIndex].getmPosition();
        frameDuration = frames[currentIndex].getmDuration();
        frameDts = frames[currentIndex].getmDTS();
    }

    private void prepareCache() {
        videoWidth = decoder.getWidth();
        videoHeight = decoder.getHeight();
        // A full frame at 1.5 bytes per pixel, plus a copy at half width and half height: for
        // 720x1280 these are 1382400 and 345600 bytes.
        int frameSize = videoWidth * videoHeight * 3 / 2;
        int smallFrameSize = videoWidth / 2 * videoHeight / 2 * 3 / 2;
        renderThread.setBufferSizes(frameSize, smallFrameSize);
        // Frames that do not fit into the memory budget are cached on disk
        int memCount = Math.min(MemoryUtils.getUsableMemory(188743680L) / smallFrameSize, frames.length);
        // Example: if usable memory holds 100 small frames and there are 250 frames, 100 stay in
        // memory and 150 go to disk; with 80 frames, all 80 stay in memory.
        int diskCount = frames.length - memCount;

        Logger2.warning("GpuImageContainer_YuvFilePlayer", " native yuvData memCount: " + memCount + " totalcount: " + frames.length + "  diskcount:" + diskCount);

        YoYoAV.getYoYoAV().cdCacheOpenSyn(MediaFileSystem.getYuvPath(), smallFrameSize, diskCount, memCount, true);
    }

    public void start() {
        Logger2.debug("GpuImageContainer_YuvFilePlayer", "start");
        if (handler != null) {
            if (!clock.isStarted()) {
                clock.start();
            }
            // resume runs before message 1 is posted, so pacing restarts from the last waited DTS
            // at the current time. Removing any pending 1 keeps repeated starts from queuing
            // twice.
            clock.resume();
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public void stop() {
        if (handler != null) {
            // Pending messages 2, 5 and 3 are dropped before a single stop is queued.
            handler.removeMessages(2);
            handler.removeMessages(5);
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    public void pause() {
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(4);
            handler.sendEmptyMessage(4);
        }
    }

    public void seekTo(int msec) {
        Logger2.debug("GpuImageContainer_YuvFilePlayer", "seek " + msec);
        int frameIndex = findFrameIndex(msec, frames);
        // The last index is moved back one, so a seek never lands on the final frame; this needs
        // at least two frames.
        if (frameIndex == frames.length - 1) {
            frameIndex = frames.length - 2;
        }
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.arg1 = frameIndex;
        // The frame's duration, truncated to an int, travels in arg2 alongside its index in arg1.
        msg.arg2 = (int) frames[frameIndex].getmDuration();
        if (handler != null) {

            // Pending messages 1, 2 and 5 are dropped so that older ones do not run after this
            // seek.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(5);

            handler.sendMessage(msg);
        }
    }

    public void sendTask(int operaType, Object object) {
        Logger2.debug("GpuImageContainer_YuvFilePlayer", "insertTask " + operaType);
        Message aMessage = handler.obtainMessage();
        aMessage.what = 8;
        aMessage.arg1 = operaType;
        aMessage.arg2 = 0;
        aMessage.obj = object;
        if (handler != null) {
            handler.sendMessage(aMessage);
        }
    }

    public void sendSeekRequest(int msec, int clockOffset, Semaphore semaphore) {
        Message msg = handler.obtainMessage();
        msg.what = 7;
        msg.arg1 = msec;
        msg.arg2 = clockOffset;
        msg.obj = semaphore;
        if (handler != null) {

            // Drops the same messages as seekTo, but the raw milliseconds and the clock offset
            // reach the render thread unconverted, with the semaphore as the message object.
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeMessages(5);

            handler.sendMessage(msg);
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void release() {
        // Quits the render looper and waits for the message it is handling to finish, then closes
        // the shared reader and the native cache. handler is null afterwards, so start, stop,
        // pause, requestRelease and sendSeekRequest no longer send.
        renderThread.quit();
        try {
            renderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        handler.removeCallbacks(renderThread);
        decoder.close();
        handler = null;
        renderThread = null;
        YoYoAV.getYoYoAV().cdCacheCloseSyn();
        EventCenter.unregister(this);
    }

    public int getDuration() {
        // mDuration of frames[currentIndex], truncated to an int.
        return (int) (frames[currentIndex].getmDuration());
    }

    public void attachView(GLTextureView textureView, Rect rect) {
        GPUImageController.setRenderArea(textureView, rect);
    }

    public void onSurfaceReady() {

    }

    public void setRendering(boolean render) {
        rendering = render;
    }

    public boolean isRendering() {
        return rendering;
    }

    public boolean isReady() {
        // True only while state is 2.
        return state == 2;
    }


    /**
     * Maps a target duration to the nearest frame by mDuration, for frames in ascending order. A
     * target of 0 gives index 0, and anything past the last pair gives the last index. With
     * durations 0, 40, 80 and 120, a target of 50 gives 1, 70 gives 2, a tie at 60 goes to the
     * later frame 2, and 200 gives 3.
     */
    int findFrameIndex(double duration, FrameDataInfo[] frames) {
        int index = 0;
        if (duration == 0) {
            return index;
        }

        for (int i = 0; i < frames.length - 1; i++) {
            // With ascending durations this fires only at index 0, when the first frame is already
            // at or past the target.
            if (frames[i].getmDuration() >= duration) {
                return i;
            } else if (frames[i].getmDuration() < duration && duration <= frames[i + 1].getmDuration()) {
                double diff1 = Math.abs(duration - frames[i].getmDuration());
                double diff2 = Math.abs(frames[i + 1].getmDuration() - duration);
                if (diff1 < diff2) {
                    index = i;
                } else {
                    index = i + 1;
                }
                return index;
            }
        }
        return frames.length - 1;
    }

    public void onEventMainThread(MessageTask messageTask) {
        Logger2.verbose("GpuImageContainer_YuvFilePlayer", "onEventMainThread EventYuvFilePlayer");
        switch (messageTask.getMessage().what) {
            // Only event code 100 is acted on, becoming a seek request on the render thread; other
            // codes are ignored.
            case 100:
                sendSeekRequest(messageTask.getMessage().arg1, messageTask.getMessage().arg2, (Semaphore) messageTask.getMessage().obj);
                break;
        }
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener l) {
        onTimeUpdateListener = l;
    }

    public void setPlayerListener(PlayerListener l) {
        playerListener = l;
    }

    public void setOnProgressListener(OnProgressListener l) {
        onProgressListener = l;
    }
}

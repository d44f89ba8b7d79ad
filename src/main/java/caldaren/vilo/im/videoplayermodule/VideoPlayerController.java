/*
 * Drives a YuvFilePlayer for a texture view and tracks playback in two integers: currentState, the
 * state the player is in, and targetState, the state last asked for. The order of calls is
 * setTextureView, then initView to build the player, then setFrameInfos, then setVideoPath, which
 * opens the file and sets state 1. PreparedHandler moves the state to 2 and acts on targetState
 * and any stored seekTarget. start, pause and ErrorHandler set 3, 4 and 5, release returns the
 * state to 0, and a failed open gives -1.
 */
package caldaren.vilo.im.videoplayermodule;

import android.content.Context;
import android.graphics.Rect;

import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.factory.YoYoGLTextureView;

import com.vallaria.jni.avffmpeg.FrameDataInfo;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.DensityUtils;

public class VideoPlayerController
{
    protected final String tag = "VideoPlayerController";
    private String videoPath;
    private YoYoGLTextureView textureView;
    YuvFilePlayer yuvPlayer;
    int videoWidth;
    int videoHeight;
    /**
     * targetState keeps the latest request even when it could not be carried out yet.
     */
    int currentState = 0;
    int targetState = 0;

    OnErrorListener onErrorListener;
    /**
     * The internal handlers are installed on the player in initView; they update the states here
     * before calling the listeners set by the caller.
     */
    private OnErrorListener internalErrorListener = new ErrorHandler(this);

    OnPreparedListener onPreparedListener;
    private OnPreparedListener internalPreparedListener = new PreparedHandler(this);
    private PlayerListener playerListener = new NullPlayerListener(this);

    /**
     * A seek requested before the player could take it, in milliseconds, where 0 means none;
     * PreparedHandler replays it.
     */
    int seekTarget;

    public VideoPlayerController()
    {

    }

    public void setTextureView(YoYoGLTextureView textureView) {
        this.textureView = textureView;
    }

    public boolean isAttached(YoYoGLTextureView textureView) {
        // True only when the given view is the stored one and is not null.
        return this.textureView == textureView && textureView != null;
    }

    /**
     * Needs setTextureView first and only logs otherwise. Each call builds a new YuvFilePlayer,
     * which starts its own render thread, and resets the video size to 0 until a file is opened.
     */
    public void initView(Context context)
    {
        Logger2.info(tag, "view init");
        try {
            if (textureView != null) {
                videoWidth = 0;
                videoHeight = 0;
                textureView.setBackgroundColor(textureView.getResources().getColor(android.R.color.transparent));
                textureView.setFocusable(false);
                yuvPlayer = new YuvFilePlayer(context);
                yuvPlayer.setOnErrorListener(internalErrorListener);
                yuvPlayer.setOnPreparedListener(internalPreparedListener);
                yuvPlayer.setPlayerListener(playerListener);
                yuvPlayer.setRendering(false);
                // The render area is a square whose side is the screen size, anchored at the top
                // left.
                int screenSize = DensityUtils.getScreenSize();
                Rect rect = new Rect(0, 0, screenSize, screenSize);
                yuvPlayer.attachView(textureView, rect);
            } else {
                Logger2.errorFromCaller("initVideoView error, mGLTextureView == null");
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(tag, "initVideoView", e);
        }
    }

    /**
     * Like setRendering, isRendering, setFrameInfos and insertTask, this needs the player created
     * by initView.
     */
    public void setFrameCount(int frameCount) {
        yuvPlayer.setFrameCount(frameCount);
    }

    public void setRendering(boolean render) {
        yuvPlayer.setRendering(render);
    }

    public boolean isRendering() {
        return yuvPlayer.isRendering();
    }

    public void setVideoPath(String videoPath)
    {
        Logger2.info(tag, "Setting video path to: " + videoPath);
        try {
            if (textureView != null) {
                this.videoPath = videoPath;
                seekTarget = 0;
                textureView.requestLayout();
                textureView.invalidate();
                openVideo();
            } else {
                Logger2.errorFromCaller("setVideopath error, mGLTextureView == null");
            }
        } catch (Exception e) {
            Logger2.logWithThrowable(tag, "setVideoPath", e);
        }
    }

    /**
     * Must run before setVideoPath: opening the file sizes the frame cache from this array's
     * length, and seeks look up frames in it.
     */
    public void setFrameInfos(FrameDataInfo[] frames) {
        yuvPlayer.setFrames(frames);
    }

    private void openVideo()
    {
        if (videoPath == null) {
            Logger2.error(tag, "Cannot open video, uri or surface texture is null.");
        } else {
            try {
                yuvPlayer.openFile(videoPath);
                videoWidth = yuvPlayer.getVideoWidth();
                videoHeight = yuvPlayer.getVideoHeight();
                Logger2.info(tag, "preparing, current state " + currentState);
                // State 1 keeps isInPlaybackState false until PreparedHandler sets 2; a player
                // already at 2 or 3 keeps its state.
                if (currentState != 2 && currentState != 3) {
                    currentState = 1;
                    yuvPlayer.requestRelease();
                }
            } catch (Exception e) {
                // A failed open sets both states to -1, which keeps start, pause and seeks from
                // reaching the player.
                currentState = -1;
                targetState = -1;
                Logger2.logWithThrowable(tag, " current state:" + currentState, e);
            }
        }
    }

    /**
     * Does nothing once the player is gone; otherwise stops it, then releases it, which joins its
     * render thread.
     */
    public void release() {
        if (yuvPlayer != null) {
            yuvPlayer.stop();
            yuvPlayer.release();
            yuvPlayer = null;
            currentState = 0;
        }
    }

    public void onSurfaceDestroyed() {
        Logger2.info(tag, "surface destroy");
        yuvPlayer.onSurfaceReady();
        release();
    }

    public void onResume()
    {
        Logger2.info(tag, "view onResume, current state " + currentState + "  mVideoWidth: " + videoWidth + "  height: " + videoHeight);
        // Before any file is opened, the video size is 0 by 0.
        GPUImageController.setOutputSize(new GpuSize(videoWidth, videoHeight));
        if (textureView != null) {
            textureView.onResume();
        } else {
            Logger2.errorFromCaller("onResume error, mGLTextureView == null");
        }
    }

    public void onPause()
    {
        Logger2.info(tag, "view onPause");
        if (textureView != null) {
            textureView.onPause();
        } else {
            Logger2.errorFromCaller("onResume error, mGLTextureView == null");
        }
    }

    public void start() {
        Logger2.info(tag, "start isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            yuvPlayer.start();
            currentState = 3;
        } else {
            Logger2.error(tag, "Could not start. Current state " + currentState);
        }

        // targetState becomes 3 either way, so a start asked for too early runs later when
        // PreparedHandler fires.
        targetState = 3;
    }

    public void pause() {
        // Pauses only a player whose isReady is true; targetState becomes 4 regardless.
        if (isInPlaybackState() && yuvPlayer.isReady()) {
            yuvPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    /**
     * Reports the player's getDuration, which is the duration value of its current frame as an
     * int, or 0 outside playback.
     */
    public int getCurrentPosition() {
        int position;
        if (isInPlaybackState()) {
            position = yuvPlayer.getDuration();
        } else {
            Logger2.error(tag, "getCurrentPosition error, current state:" + currentState + "  ");
            position = 0;
        }
        return position;
    }

    public void seekTo(int msec)
    {
        Logger2.warning(tag, "seekTo isInPlaybackState: " + isInPlaybackState());
        // Outside playback the position is kept in seekTarget for PreparedHandler to replay;
        // inside playback it goes straight to the player and seekTarget is cleared.
        if (isInPlaybackState()) {
            yuvPlayer.seekTo(msec);
            seekTarget = 0;
        } else {
            seekTarget = msec;
        }

        targetState = 4;
    }

    /**
     * Posts obj to the render thread as message 8, with the given code in arg1.
     */
    public void insertTask(int MSG_INSERT_GPUGROUP, Object obj) {
        yuvPlayer.sendTask(MSG_INSERT_GPUGROUP, obj);
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (yuvPlayer != null) {
            isPlaying = isInPlaybackState() && yuvPlayer.isReady();
        } else {
            Logger2.error(tag, "isPlaying error, current state:" + currentState + "  ");
        }
        return isPlaying;
    }

    /**
     * Excludes -1 (failed open), 0 (initial or released) and 1 (opened but not yet prepared).
     */
    private boolean isInPlaybackState() {
        return yuvPlayer != null
                && currentState != -1
                && currentState != 0
                && currentState != 1;
    }

    /**
     * Stored here and reached through PreparedHandler, so it may be set before initView.
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnTimeUpdateListener(OnTimeUpdateListener l) {
        // Applied only to an existing player; if set before initView the listener is dropped, and
        // the player built by initView starts without one.
        if (yuvPlayer != null)
            yuvPlayer.setOnTimeUpdateListener(l);
    }

    public void setOnProgressListener(OnProgressListener l) {
        if (yuvPlayer != null)
            yuvPlayer.setOnProgressListener(l);
    }
}

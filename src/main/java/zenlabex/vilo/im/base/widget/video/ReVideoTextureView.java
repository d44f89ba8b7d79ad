/*
 * Plays one video into the view's own SurfaceTexture with a MediaPlayer. currentState is the state
 * the player is in, and targetState is the state the caller last asked for. Nothing opens until
 * both a uri and a surface exist: setVideoUri and onSurfaceTextureAvailable both call openVideo,
 * and whichever comes second does the work. openVideo frees any old player, wires up the prepared,
 * completion and error callbacks, and starts an asynchronous prepare that VideoPreparedListener
 * ends. Before that point start, pause and seekTo only record what was asked.
 */
package zenlabex.vilo.im.base.widget.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

import re.vilo.framework.log.Logger2;

/**
 * A VideoView drawn on a TextureView. States follow VideoView: -1 error, 0 idle, 1 preparing,
 * 2 prepared, 3 playing, 4 paused, 5 completed. A video set while another one is still preparing
 * is opened once that prepare ends (restartPending); actions queued in pendingActions run before
 * the prepared state is applied.
 */
public class ReVideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 5;

    /**
     * Told when playback really starts.
     */
    public interface PlayListener {
        void onPlay();
    }

    MediaPlayer mediaPlayer;
    MediaController mediaController;
    MediaPlayer.OnPreparedListener onPreparedListener;
    PlayListener playListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    int currentState = STATE_IDLE;
    /**
     * start, pause and release set this even when the player cannot act yet, so the latest request
     * is kept until it can.
     */
    int targetState = STATE_IDLE;
    int videoWidth;
    int videoHeight;
    /**
     * Reset for each new uri so a position from the previous video is not carried over.
     */
    int seekWhenPrepared;
    /**
     * preparing is true from prepareAsync until an error, a release or a new open. restartPending
     * records that openVideo was called during that time.
     */
    boolean preparing;
    boolean restartPending;
    final List<Runnable> pendingActions = new ArrayList<>();

    private Uri uri;
    private Surface surface;

    public ReVideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public ReVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public ReVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    /**
     * Plays the first path; subclasses may join several paths into one source.
     */
    public void setVideoPaths(String[] paths) {
        setVideoUri(Uri.parse(paths[0]));
    }

    public void setVideoUri(Uri uri) {
        this.uri = uri;
        seekWhenPrepared = 0;
        openVideo();
    }

    /**
     * Opens the current uri once the surface exists. While a prepare runs, the new open is only
     * marked and happens when that prepare ends.
     */
    void openVideo() {
        // Either call order works, because both setVideoUri and the surface callback come through
        // here.
        if (uri == null || surface == null) {
            return;
        }
        // Example: setVideoUri(A) and then setVideoUri(B) before A is prepared. uri becomes B and
        // the A player is kept, and B is opened only when A's prepare ends.
        if (preparing) {
            restartPending = true;
            return;
        }
        // Frees any earlier player and sets the state back to idle before the new one is built.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentState = STATE_COMPLETED;
                    targetState = STATE_COMPLETED;
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // An error while a restart waits is not reported: the waiting uri is opened
                    // instead. Returning true tells MediaPlayer the error was handled, so no
                    // completion callback follows.
                    if (preparing && restartPending) {
                        restartPending = false;
                        preparing = false;
                        openVideo();
                        return true;
                    }
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    preparing = false;
                    // Returns false when no error listener is set.
                    return errorListener != null && errorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(getContext(), uri);
            // Set before prepareAsync so that an openVideo call arriving during the prepare is
            // deferred.
            preparing = true;
            currentState = STATE_PREPARING;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.error("ReVideoTextureView", "open video failed: " + uri + " " + e);
            preparing = false;
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * True only when a player exists and has finished preparing, that is in states 2 to 5.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (playListener != null) {
                playListener.onPlay();
            }
        }
        // Always recorded, so a start before the player is prepared is remembered. The play
        // listener fires only when the player really starts.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing a player that is not playing changes only targetState.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Before the player is prepared the position is kept and applied in onPrepared.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // Cleared so a stored position is not applied again later.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Before the player is prepared, the position is 0 and the duration is -1.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setMediaController(MediaController controller) {
        this.mediaController = controller;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
        preparing = false;
    }

    /**
     * Stops playback and frees the player; the view can open a video again afterwards.
     */
    public void release() {
        releasePlayer();
        // Unlike releasePlayer, this also drops a waiting restart and the queued actions, so
        // nothing left from this video runs after a later open. The uri is kept, so a new surface
        // reopens it.
        restartPending = false;
        pendingActions.clear();
        targetState = STATE_IDLE;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each new SurfaceTexture gets its own Surface, and a uri that was set earlier is opened
        // now.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

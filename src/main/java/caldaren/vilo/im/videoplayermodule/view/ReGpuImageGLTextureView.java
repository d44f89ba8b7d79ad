/*
 * A GL texture view that tracks a YuvFilePlayer's playback in currentState and the requested state
 * in targetState. Its listener objects write both fields when the player prepares or reaches its
 * end. A seek requested before the player can play is remembered in seekPosition and replayed on
 * prepare. Pausing the view pauses the player.
 */
package caldaren.vilo.im.videoplayermodule.view;

import android.content.Context;
import android.util.AttributeSet;

import caldaren.vilo.im.gpuimagemodule.factory.GLTextureView;
import caldaren.vilo.im.videoplayermodule.OnErrorListener;
import caldaren.vilo.im.videoplayermodule.OnPreparedListener;
import caldaren.vilo.im.videoplayermodule.PlayerListener;
import caldaren.vilo.im.videoplayermodule.YuvFilePlayer;

import re.vilo.framework.log.Logger2;

public class ReGpuImageGLTextureView extends GLTextureView {
    YuvFilePlayer player;

    int videoWidth, videoHeight;
    // states: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
    int currentState = 0;
    int targetState = 0;
    /**
     * 0 means no pending seek, so a pending seek to 0 cannot be told apart from none.
     */
    int seekPosition;

    OnErrorListener stateListener;
    OnPreparedListener preparedListener;
    /**
     * Each listener holds this view and updates its fields from player callbacks.
     */
    private PlayerListener progressCallback = new ViewProgressListener(this);
    private OnPreparedListener preparedCallback = new ViewPreparedListener(this);
    private OnErrorListener stateCallback = new ViewStateListener(this);

    public ReGpuImageGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info("ReGpuImageGLTextureView_1206174426", "view onResume, current state " + currentState);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info("ReGpuImageGLTextureView_1206174426", "view onPause");
        checkRenderThreadState();
    }

    public void checkRenderThreadState() {
        // The player is paused only when it can play and is ready. targetState becomes paused
        // either way, so a later prepare will not start playback.
        if (isInPlaybackState() && player.isReady()) {
            player.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    public void seekTo(int progress) {
        Logger2.warning("ReGpuImageGLTextureView_1206174426", "seekTo isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            player.seekTo(progress);
            // The seek has been applied, so no pending seek remains.
            seekPosition = 0;
        } else {
            seekPosition = progress;
        }
        // Every seek leaves the target as paused.
        targetState = 4;
    }

    /**
     * True for states 2 to 5 (prepared, playing, paused or completed), and only when a player is
     * attached.
     */
    private boolean isInPlaybackState() {
        return player != null
                && currentState != -1
                && currentState != 0
                && currentState != 1;
    }
}

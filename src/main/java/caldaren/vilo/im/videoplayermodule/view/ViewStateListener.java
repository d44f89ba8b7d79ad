/*
 * Treats the player's error callback as completion. RenderThread calls it when the frames run out.
 * It sets the view's current and target states to 5 (completed) and forwards the call to the
 * view's own listener when one is set.
 */
package caldaren.vilo.im.videoplayermodule.view;

import caldaren.vilo.im.videoplayermodule.OnErrorListener;
import caldaren.vilo.im.videoplayermodule.YuvFilePlayer;

class ViewStateListener implements OnErrorListener {

    final ReGpuImageGLTextureView view;

    ViewStateListener(ReGpuImageGLTextureView view) {
        this.view = view;
    }

    @Override
    public void onError(YuvFilePlayer player) {
        view.currentState = 5;
        view.targetState = 5;

        if (view.stateListener != null) {
            view.stateListener.onError(player);
        }
    }

}

/*
 * A PlayerListener tied to a texture view. It holds only the back-reference and declares no
 * methods.
 */
package caldaren.vilo.im.videoplayermodule.view;

import caldaren.vilo.im.videoplayermodule.PlayerListener;

class ViewProgressListener implements PlayerListener {
    final ReGpuImageGLTextureView view;

    ViewProgressListener(ReGpuImageGLTextureView view) {
        this.view = view;
    }
}

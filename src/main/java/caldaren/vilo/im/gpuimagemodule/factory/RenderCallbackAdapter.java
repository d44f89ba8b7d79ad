/*
 * Whenever GlThreadRunner reports items remaining, asks the texture view for a render pass; once
 * release has cleared the view it does nothing.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.RunnerCallback;

class RenderCallbackAdapter implements RunnerCallback {
    final VideoRenderController controller;

    RenderCallbackAdapter(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemsRemaining() {
        if (this.controller.textureView != null) {
            this.controller.textureView.requestRender();
        }
    }
}

/*
 * Turns off buffer clearing after clearRenderState; initTextureInput posts it last, behind
 * TextureInitTask.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

class TextureReadyTask implements Runnable {
    final VideoRenderController controller;

    TextureReadyTask(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.frameUpdater.setClearBuffers(false);
    }
}

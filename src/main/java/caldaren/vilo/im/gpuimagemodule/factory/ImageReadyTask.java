/*
 * Turns off the buffer clearing that clearRenderState turns on; initImageInput posts it after its
 * setup.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

class ImageReadyTask implements Runnable {
    final VideoRenderController controller;

    ImageReadyTask(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        this.controller.frameUpdater.setClearBuffers(false);
    }
}

/*
 * Runs FramebufferCache.purgeAsync as a queued task; releaseResourcesAsync posts it to
 * GlThreadRunner instead of calling the cache itself.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class ResourceReleaseTask implements Runnable {
    final VideoRenderController controller;

    ResourceReleaseTask(VideoRenderController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        FramebufferCache.purgeAsync();
    }
}

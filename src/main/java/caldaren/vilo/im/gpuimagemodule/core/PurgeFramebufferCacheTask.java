package caldaren.vilo.im.gpuimagemodule.core;

/**
 * Runs on the GL thread: deletes the GL objects of every idle buffer in FramebufferCache and
 * empties the cache. Buffers still locked elsewhere are not in the cache and stay alive.
 */
class PurgeFramebufferCacheTask implements Runnable {

    @Override
    public void run() {
        for (GpuFramebuffer framebuffer : FramebufferCache.cachedFramebuffers.values()) {
            new DeleteTextureTask(framebuffer).run();
        }
        FramebufferCache.clear();
    }
}

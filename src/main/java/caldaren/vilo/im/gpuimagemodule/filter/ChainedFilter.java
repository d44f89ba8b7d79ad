package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

/**
 * Filter that keeps a framebuffer between frames and can feed it back into itself as input.
 * Stores the last render parameters so the frame can be rendered again.
 */
public class ChainedFilter extends MultiTargetFilter {
    /**
     * Saved from the last renderFrame so ChainPrepareTask can replay the pass.
     */
    double timestamp;
    int targetCount;
    /**
     * Kept between frames. This filter holds one lock on it, released in stop or replaced in
     * ChainSwapTask.
     */
    GpuFramebuffer pendingFramebuffer = null;


    void onDestroySuper() {
        super.onDestroy();
    }

    // These methods save the inputs until they can be read
    @Override
    public void renderFrame(double timestamp, int targetCount) {
        this.timestamp = timestamp;
        this.targetCount = targetCount;
        super.renderFrame(timestamp, targetCount);
    }

    @Override
    public void onDestroy() {
        // The swap and draw run on the GL thread.
        GlThreadRunner.post(new ChainSwapTask(this));
    }

    /**
     * Re-renders with pendingFramebuffer as input. Does nothing while nothing is pending.
     */
    public void runChainPass() {
        GlThreadRunner.post(new ChainPrepareTask(this));
    }

    @Override
    public void notifyTime(double endTime) {
        // endTime reaches renderFrame as its timestamp argument.
        GlThreadRunner.post(new ChainAlphaTask(this, endTime));
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // The held lock is dropped before the reference is forgotten.
        if (pendingFramebuffer != null)
            pendingFramebuffer.unlock();
        pendingFramebuffer = null;
    }

    public GpuFramebuffer getPendingFramebuffer() {
        return pendingFramebuffer;
    }

    public void setPendingFramebuffer(GpuFramebuffer pendingFramebuffer) {
        this.pendingFramebuffer = pendingFramebuffer;
    }
}

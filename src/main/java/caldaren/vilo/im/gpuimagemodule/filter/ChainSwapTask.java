/*
 * Draw step for the chained filter. It keeps the current input locked as pendingFramebuffer and
 * releases the previous one. It then requests the base draw and swaps pendingFramebuffer with
 * outputFramebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;

class ChainSwapTask implements Runnable {
    final ChainedFilter filter;

    ChainSwapTask(ChainedFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.pendingFramebuffer != null)
            filter.pendingFramebuffer.unlock();
        filter.pendingFramebuffer = filter.inputFramebuffer;
        filter.pendingFramebuffer.lock();

        filter.onDestroySuper();
        GpuFramebuffer temp = filter.pendingFramebuffer;
        filter.pendingFramebuffer = filter.outputFramebuffer;
        filter.outputFramebuffer = temp;
    }
}

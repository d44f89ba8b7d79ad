/*
 * Runs another pass of the chained filter by feeding its pendingFramebuffer back in as input, with
 * the last stored timestamp and target count; it is skipped when nothing is pending.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class ChainPrepareTask implements Runnable {
    final ChainedFilter filter;

    ChainPrepareTask(ChainedFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        if (filter.pendingFramebuffer != null) {
            filter.setSize(filter.pendingFramebuffer.size);
            filter.setTexture(filter.pendingFramebuffer, filter.targetCount);
            filter.renderFrame(filter.timestamp, filter.targetCount);
        }
    }
}

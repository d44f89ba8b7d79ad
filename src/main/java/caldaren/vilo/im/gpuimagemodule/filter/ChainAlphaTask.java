/*
 * Feeds the kept pendingFramebuffer back into the chained filter, using the notifyTime end time as
 * the timestamp; with nothing pending it does nothing.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class ChainAlphaTask implements Runnable {
    final ChainedFilter filter;
    final double mixtureWeight;

    ChainAlphaTask(ChainedFilter filter, double mixtureWeight) {
        this.filter = filter;
        this.mixtureWeight = mixtureWeight;
    }

    @Override
    public void run() {
        if (filter.pendingFramebuffer != null) {
            filter.setSize(filter.pendingFramebuffer.size);
            filter.setTexture(filter.pendingFramebuffer, filter.targetCount);
            filter.renderFrame(mixtureWeight, filter.targetCount);
        }
    }
}

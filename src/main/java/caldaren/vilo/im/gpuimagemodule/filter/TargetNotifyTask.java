/*
 * Passes the filter's output to its targets on the GL thread in two loops. First each selected
 * target gets the size and texture. The filter then drops its own lock, and finally each selected
 * target renders.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class TargetNotifyTask implements Runnable {
    final double timestamp;
    final MultiTargetFilter filter;

    TargetNotifyTask(MultiTargetFilter filter, double timestamp) {
        this.filter = filter;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        for (int i=0; i<filter.targets.size(); i++) {
            // With onlyListedTargets true and targets A and B where only B is listed, only B is
            // fed and rendered.
            if (filter.onlyListedTargets == false || filter.listedTargets.contains(filter.targets.elementAt(i))) {
                filter.targets.elementAt(i).setSize(filter.outputFramebuffer.size);
                filter.targets.elementAt(i).setTexture(filter.outputFramebuffer, filter.targetIndices.elementAt(i));
            }
        }

        // Unlock after sending out the texture
        if (filter.outputFramebuffer != null) {
            filter.outputFramebuffer.unlock();
            filter.outputFramebuffer = null;
        }

        for (int i=0; i<filter.targets.size(); i++) {
            if (filter.onlyListedTargets == false || filter.listedTargets.contains(filter.targets.elementAt(i))) {
                filter.targets.elementAt(i).renderFrame(timestamp, filter.targetIndices.elementAt(i));
            }
        }

    }
}

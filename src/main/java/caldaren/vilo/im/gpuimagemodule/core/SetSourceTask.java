/*
 * Swaps a FilterChain's source, compared by reference: the new source is started, the chain is
 * rewired from it, and the old source is destroyed last. Setting the same source does nothing.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.render2.FramePipeline;

class SetSourceTask implements Runnable {
    final  FilterChain group;
    final FramePipeline newSource;

     SetSourceTask(FilterChain group, FramePipeline newSource) {
        this.group = group;
        this.newSource = newSource;
    }

    @Override
    public void run() {
        if (group.source != newSource) {

            // starts the new source.
            final FramePipeline oldSource = group.source;

            group.source = newSource;

            if (group.source != null) {
                group.source.start();
            }

            // When this task runs on the bound thread, the rewiring happens at once, before the
            // old source is destroyed.
            group.updateChain();

            // destroys the old source
            if (oldSource != null) {
                oldSource.destroy();
            }
        }
    }
}

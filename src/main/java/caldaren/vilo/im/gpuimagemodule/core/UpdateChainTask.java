/*
 * Rewires a FilterChain so that each node's only target is the next node: the source, then the
 * filters in list order, then the output.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.render2.FramePipeline;

class UpdateChainTask implements Runnable   {
    final FilterChain group;

     UpdateChainTask(FilterChain group) {
        this.group = group;
    }

    @Override
    public void run() {
        FramePipeline lastTarget = group.source;

        // Example: source S, filters A and B and output O give S→A, A→B and B→O; with no filters,
        // S targets O directly.
        for (int i = 0; i < group.children.size(); i++) {
            final NoOpFramebufferOutput filter = group.children.get(i);

            if (lastTarget != null) {
                lastTarget.removeAllTargets();
                lastTarget.addTarget(filter);
            }

            lastTarget = filter;
        }

        if (lastTarget != null) {
            lastTarget.removeAllTargets();

            if (group.output != null) {
                lastTarget.addTarget(group.output);
            }
        }
    }
}

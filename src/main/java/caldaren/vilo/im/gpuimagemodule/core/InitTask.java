/*
 * Starts the chain in the order source, each filter in list order, then output, skipping null
 * members and a null filter list.
 */
package caldaren.vilo.im.gpuimagemodule.core;

class InitTask implements Runnable  {
    final FilterChain group;

     InitTask(FilterChain group) {
        this.group = group;
    }

    @Override
    public void run() {
        if (group.source != null) {
            group.source.start();
        }

        if (group.children != null) {
            for (NoOpFramebufferOutput filter : group.children) {
                filter.start();
            }
        }

        if (group.output != null) {
            group.output.start();
        }
    }
}

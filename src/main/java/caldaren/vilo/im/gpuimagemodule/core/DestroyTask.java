package caldaren.vilo.im.gpuimagemodule.core;

import java.util.Vector;

class DestroyTask implements Runnable  {
    final FilterChain group;
    final Vector<NoOpFramebufferOutput> children;

     DestroyTask(FilterChain group) {
        this.group = group;
        // The filters are taken when the stop is asked for, so a pause that empties the list
        // before this task runs still leaves them to be stopped.
        this.children = new Vector<NoOpFramebufferOutput>(group.children);
    }

    @Override
    public void run() {
        // Stops in the same upstream-to-downstream order as InitTask. Nothing is unwired.
        if (group.source != null) {
            group.source.stop();
        }

        for (NoOpFramebufferOutput filter : children) {
            filter.stop();
        }

        if (group.output != null) {
            group.output.stop();
        }
    }
}

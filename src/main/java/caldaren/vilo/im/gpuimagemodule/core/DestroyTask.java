package caldaren.vilo.im.gpuimagemodule.core;

class DestroyTask implements Runnable  {
    final FilterChain group;

     DestroyTask(FilterChain group) {
        this.group = group;
    }

    @Override
    public void run() {
        // Stops in the same upstream-to-downstream order as InitTask. Nothing is unwired.
        if (group.source != null) {
            group.source.stop();
        }

        for (NoOpFramebufferOutput filter : group.children) {
            filter.stop();
        }

        if (group.output != null) {
            group.output.stop();
        }
    }
}

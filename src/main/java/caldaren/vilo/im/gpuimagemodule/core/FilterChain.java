package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.render2.FramePipeline;

import java.util.Vector;

/**
 * takes an input source and an output target and
 * manages a group of filters in between them.
 */
public class FilterChain implements Lifecycle {

    FramePipeline source;
    FrameSink output;

    /**
     * Order in this list is the order frames pass through: updateChain wires the source, then each
     * filter in turn, then the output.
     */
    Vector<NoOpFramebufferOutput> children = new Vector<NoOpFramebufferOutput>();

    public FilterChain(FramePipeline source, FrameSink output) {
        this.source = source;
        this.output = output;
    }

    public FilterChain() {
        this(null, null);
    }

    /**
     * adds a new filter to the end of the chain, starts it and rebuilds the chain.
     */
    public void addFilter(NoOpFramebufferOutput filter) {
        // Null is ignored. The filter is started before the chain is rewired, and on the bound GL
        // thread both happen at once, inside this call.
        if (filter != null) {
            children.add(filter);
            filter.start();
            updateChain();
        }
    }

    /**
     * replaces the input source on the GL thread.
     */
    public void setSource(FramePipeline source) {
        final SetSourceTask setSourceTask = new SetSourceTask(this, source);
        GlThreadRunner.post(setSourceTask);
    }

    /**
     * replaces the output target on the GL thread.
     */
    public void setOutput(FrameSink output) {
        final SetOutputTask setOutputTask = new SetOutputTask(this, output);
        GlThreadRunner.post(setOutputTask);
    }

    /**
     * rebuilds the chain connections.
     */
    final void updateChain() {
        final UpdateChainTask updateChainTask = new UpdateChainTask(this);
        GlThreadRunner.post(updateChainTask);
    }

    /**
     * calls start on the GL thread for the source, all filters and the output.
     */
    @Override
    public void start() {
        final InitTask initTask = new InitTask(this);
        GlThreadRunner.post(initTask);
    }

    /**
     * calls stop on the GL thread for the source, all filters and the output.
     */
    @Override
    public void stop() {
        final DestroyTask destroyTask = new DestroyTask(this);
        GlThreadRunner.post(destroyTask);
    }

    /**
     * pauses the source, each filter and the output, and empties the filter list.
     */
    @Override
    public void pause() {
        // This runs on the calling thread, unlike start and stop, which go through GlThreadRunner.
        if (source != null) {
            source.pause();
        }

        for (NoOpFramebufferOutput filter : children) {
            filter.pause();
        }

        // After this, start and updateChain see no filters, so they must be added again.
        children.clear();

        if (output != null) {
            output.pause();
        }
    }

    /**
     * stops the chain, then pauses it and empties the filter list.
     */
    @Override
    public void resume() {
        stop();
        pause();
    }
}

package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

/**
 * Receives frames from upstream. index selects the input slot on multi-input sinks.
 */
public interface FrameSink extends Lifecycle {

    public abstract void renderFrame(double timestamp, int index);

    public abstract void setTexture(GpuFramebuffer texture, int index);

    public abstract void setSize(GpuSize size);

    /**
     * Called when the sink is replaced as a chain's output: releases its GL objects as stop()
     * does.
     */
    default void destroy() {
        stop();
    }

}

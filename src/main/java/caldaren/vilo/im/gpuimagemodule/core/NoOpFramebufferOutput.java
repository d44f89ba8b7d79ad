/*
 * Ends a pipeline without drawing anything. It records a copy of the input size and ignores every
 * frame and texture passed to it.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.render2.FramePipeline;

public class NoOpFramebufferOutput extends FramePipeline implements FrameSink {
    @Override
    public void setSize(GpuSize size) {
        inputSize = new GpuSize(size);
    }

    @Override
    public void renderFrame(double time, int rotation) {
    }

    @Override
    public void setTexture(GpuFramebuffer texture, int rotation) {
    }
}

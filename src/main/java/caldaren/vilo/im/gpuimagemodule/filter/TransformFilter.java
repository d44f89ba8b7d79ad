package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

/**
 * Draws its input rotated and flipped (setRotation) at a fixed output size (setOutputSize) into
 * one sink, e.g. a TextureHolder the snapshot tasks read back from.
 */
public class TransformFilter extends BaseFilter {

    public TransformFilter() {
        super();
    }

    public void setOutputTexture(FrameSink output) {
        addTarget(output);
    }

    /**
     * Detaches the output sink.
     */
    public void release() {
        removeAllTargets();
    }
}

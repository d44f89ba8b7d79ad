package caldaren.vilo.im.gpuimagemodule.extern;

/**
 * The filter package's name for a GpuSize (width and height in pixels); it is one with GpuSize,
 * so a Size can be handed to every FrameSink.setSize.
 */
public class Size extends GpuSize {
    public Size() {
        super();
    }

    /**
     * A zero width or height becomes 1, as in GpuSize.
     */
    public Size(int width, int height) {
        super(width, height);
    }

    /**
     * A null argument gives 0x0.
     */
    public Size(GpuSize other) {
        super(other);
    }
}

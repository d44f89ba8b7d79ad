/*
 * Mutable width/height pair with three construction rules for zero or missing input.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public class GpuSize  {
    public int width;
    public int height;
    public GpuSize() {
        width = 0;
        height = 0;
    }
    public GpuSize(int width,int height) {
        this.width = width;
        this.height = height;
        // A zero width or height is raised to 1, so (0, 720) becomes 1x720; negative values pass
        // through unchanged. The no-argument constructor and a copy from null still give 0x0.
        if(width == 0)
            this.width = 1;
        if(height == 0)
            this.height = 1;
    }
    public GpuSize(GpuSize other) {
        if(other != null) {
            width = other.width;
            height = other.height;
        }else {
            width = 0;
            height = 0;
        }
    }

    @Override
    public String toString() {
        return "GSize [width=" + width + ", height=" + height + "]";
    }
}

package caldaren.vilo.im.gpuimagemodule.extern;

/**
 * A rectangle given by its left/top corner (x, y) and its width and height. Depending on the
 * caller the values are pixels or fractions of the frame (0..1).
 */
public class CropRect {
    public float x;
    public float y;
    public float width;
    public float height;

    public CropRect() {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    public CropRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * A null argument gives an empty rectangle at 0,0.
     */
    public CropRect(CropRect other) {
        if (other != null) {
            x = other.x;
            y = other.y;
            width = other.width;
            height = other.height;
        }
    }

    @Override
    public String toString() {
        return "GRect [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
    }
}

/*
 * Mutable float point; the no-argument constructor gives (0, 0), and toString prints both
 * coordinates.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

public class GPoint {
    public float x;
    public float y;

    public GPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public GPoint() {
        this.x = 0;
        this.y = 0;
    }

    @Override
    public String toString() {
        return "GPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}

package caldaren.vilo.im.gpuimagemodule.geometry;

/**
 * Two floats, as a GLSL vec2 uniform takes them.
 */
public class Vec2 {
    public float x;
    public float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

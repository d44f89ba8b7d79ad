/*
 * Receives the value that CurveInterpolationFilter interpolates for each frame inside its curve.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

public interface ValueListener {
    void onValueChanged(float value);
}

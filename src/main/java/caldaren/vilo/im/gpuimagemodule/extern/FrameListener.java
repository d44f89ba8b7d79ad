/*
 * Callback handed one frame's bytes together with its time as a double.
 */
package caldaren.vilo.im.gpuimagemodule.extern;

public interface FrameListener {
    void onFrame(byte[] bytes, double time);
}

/*
 * Mutable holder of GLES20 texture settings, with defaults of linear filtering, edge clamping and
 * RGBA unsigned-byte texels; toString prints the raw GL enum values.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLES20;

public class GPUTextureOptions {

    public int minFilter = GLES20.GL_LINEAR;

    public int magFilter = GLES20.GL_LINEAR;

    /**
     * Clamping on both axes keeps sampling near a border from wrapping around to the opposite
     * edge.
     */
    public int wrapS = GLES20.GL_CLAMP_TO_EDGE;

    public int wrapT = GLES20.GL_CLAMP_TO_EDGE;

    public int format = GLES20.GL_RGBA;

    public int type = GLES20.GL_UNSIGNED_BYTE;

    @Override
    public String toString() {
        return "GPUTextureOptions{" +
                "minFilter=" + minFilter +
                ", magFilter=" + magFilter +
                ", wrapS=" + wrapS +
                ", wrapT=" + wrapT +
                ", format=" + format +
                ", type=" + type +
                '}';
    }

}

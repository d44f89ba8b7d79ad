/*
 * Stores the rotation on the filter and writes the texture coordinates that match the rotation and
 * both flip flags into textureCoordBuffer, which DrawFrameTask feeds to the texture-coordinate
 * attribute. The write goes through a fresh float view, so the byte buffer's position stays put.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

class SetRotationTask implements Runnable {
    final BaseFilter target;
    final Rotation rotation;
    final boolean flipHorizontal;
    final boolean flipVertical;

    SetRotationTask(BaseFilter filter, Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.target = filter;
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
    }

    @Override
    public void run() {
        target.rotation = rotation;
        float[] coords = TextureCoords.forRotation(rotation, flipHorizontal, flipVertical);
        target.textureCoordBuffer.asFloatBuffer().put(coords);
    }
}

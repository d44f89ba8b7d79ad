/*
 * Applies a rotation and flip setting on the GL runner. It rewrites the renderer's texture
 * coordinates only when at least one of the three values differs from the current ones.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

class RotationTask implements Runnable {
    final YuvRenderer renderer;
    final Rotation rotation;
    final boolean flipHorizontal;
    final boolean flipVertical;

    RotationTask(YuvRenderer render, Rotation rot, boolean fliph, boolean flipv) {
        renderer = render;
        rotation = rot;
        flipHorizontal = fliph;
        flipVertical = flipv;
    }

    @Override public void run() {

        if (rotation != renderer.rotation || renderer.flipHorizontal != flipHorizontal || renderer.flipVertical != flipVertical) {

            renderer.rotation = rotation;
            renderer.flipHorizontal = flipHorizontal;
            renderer.flipVertical = flipVertical;
            // The float view starts at the byte buffer's position, which stays 0, so the new
            // coordinates overwrite the old ones from the start.
            renderer.textureBuffer.asFloatBuffer().put(TextureCoords.getCoordinates(renderer.rotation, renderer.flipHorizontal, renderer.flipVertical));
        }
    }
}

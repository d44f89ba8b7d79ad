/*
 * Composites one FaceStickerFilter frame on the GL thread, using the layer transforms, sprite
 * textures, smoothed face buffers and timeline position that the filter's renderFrame left in its
 * package-visible fields. It takes a framebuffer from FramebufferCache and clears it. Only while
 * FaceDetector reports a face does it draw the stickers, back to front, through the filter's
 * drawTexture and drawBuffers. It then unbinds to the default framebuffer and unlocks and drops
 * the filter's input framebuffer, whether or not a face was found.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import static android.opengl.GLES20.*;

class FaceStickerDrawTask implements Runnable {
    final FaceStickerFilter owner;

    FaceStickerDrawTask(FaceStickerFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        glUseProgram(owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();
        // Clears with alpha 0, so every area left undrawn has zero alpha, including the whole
        // frame when no face is detected.
        glClearColor(1, 1, 1, 0);
        glClear(GL_COLOR_BUFFER_BIT);

        if (FaceDetector.getInstance().faceCount > 0) {
            // Draw order sets the stacking: the clockLayer quad (bodySprite texture) is at the
            // back, then the face region from the input texture, then the sweat, hat and line
            // layers on top; a null from getMappedPoints skips that layer.
            float[] clockArr = owner.clockLayer.getMappedPoints(owner.lastContext);
            if (clockArr != null)
                owner.drawTexture(clockArr, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.bodySprite.outputFramebuffer.textureId);

            owner.drawBuffers(owner.pointSmoother.getFaceBuffer(0), owner.pointSmoother.getResultBuffer(), owner.inputFramebuffer.textureId);

            float[] faceArr = owner.faceLayer.getMappedPoints(owner.lastContext);
            if (faceArr != null) {
                owner.drawTexture(faceArr, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.sweatFrames.renderer.outputFramebuffer.textureId);
            }


            float[] hatArr = owner.hatLayer.getMappedPoints(owner.lastContext);
            if (hatArr != null) { //帽子
                owner.drawTexture(hatArr, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.hatSprite.outputFramebuffer.textureId);
            }


            float[] bodyArr = owner.bodyLayer.getMappedPoints(owner.lastContext);
            if (bodyArr != null)
                owner.drawTexture(bodyArr, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.lineFrames.renderer.outputFramebuffer.textureId);
        }


        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

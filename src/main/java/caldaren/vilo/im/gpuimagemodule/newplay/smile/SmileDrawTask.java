/*
 * Renders one composite frame for a SmileFaceRenderer on the GL thread, working directly on the
 * renderer's package-private fields. It binds the program, then fetches and locks an output
 * framebuffer. It chooses a face texture on first use and clears to opaque black. It then blends
 * four quads in painter's order and gives up the input framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.smile;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class SmileDrawTask implements Runnable {
    final SmileFaceRenderer thiz;

    SmileDrawTask(SmileFaceRenderer resources) {
        this.thiz = resources;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(this.thiz.program);
        thiz.outputFramebuffer = FramebufferCache.fetch(this.thiz.outputSize, null, false);
        thiz.outputFramebuffer.activate();
        thiz.outputFramebuffer.lock();

        // The face texture is chosen once per effect and kept until releaseTextures clears it. A
        // stored fallback wins over the live input, which gets an extra lock so it outlives the
        // unlock at the end of run.
        if (thiz.faceTexture == null) {
            if (thiz.fallbackTexture == null) {
                thiz.faceTexture = thiz.inputFramebuffer;
                thiz.faceTexture.lock();
            } else {
                thiz.faceTexture = thiz.fallbackTexture;
            }
            thiz.initFaceRect();
        }

        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        this.thiz.drawTexture(this.thiz.vertexBuffer, this.thiz.flippedTextureBuffer, thiz.flowerTexture.renderer.outputFramebuffer.textureId);
        this.thiz.drawTexture(this.thiz.vertexBuffer, this.thiz.textureCoordBuffer, thiz.faceTexture.textureId);
        this.thiz.drawTexture(thiz.buildLeftStickerCoords(), this.thiz.flippedTextureBuffer, thiz.starTexture.renderer.outputFramebuffer.textureId);
        this.thiz.drawTexture(thiz.buildRightStickerCoords(), this.thiz.vertexBuffer11, thiz.starTexture.renderer.outputFramebuffer.textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        thiz.inputFramebuffer.unlock();
        this.thiz.inputFramebuffer = null;
    }
}

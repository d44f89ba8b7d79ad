/*
 * Draws the composite for one AngryTextureFilter into a framebuffer fetched from FramebufferCache:
 * an opaque black clear, the full-screen background sequence, the flickering face image, the icon
 * and two fires placed by face landmarks, then the full-screen foreground. Later draws blend over
 * earlier ones, so the order sets the layering. It releases the owner's input framebuffer at the
 * end, so inputFramebuffer must be set before each run.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class RenderFrameTask implements Runnable {
    final AngryTextureFilter owner;

    RenderFrameTask(AngryTextureFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);
        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.activate();
        owner.outputFramebuffer.lock();
        // On the first run after releaseResources the face image is chosen, the input framebuffer
        // taking an extra lock so it outlives the unlock at the end, and face points are loaded.
        if (owner.outputBuffer == null) {
            if (owner.tempBuffer == null) {
                owner.outputBuffer = owner.inputFramebuffer;
                owner.outputBuffer.lock();
            } else {
                owner.outputBuffer = owner.tempBuffer;
            }
            owner.updateFacePoints();
        }
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        owner.drawTexture(owner.vertexBuffer, owner.flippedTextureBuffer, owner.backgroundTexture.renderer.outputFramebuffer.textureId); // background texture
        owner.updateVertices();
        owner.drawTexture(owner.vertexBuffer5, owner.textureCoordBuffer, owner.outputBuffer.textureId); // face image

        owner.drawTexture(owner.buildBackgroundBuffer(), owner.texCoordBuffer, owner.iconTexture.renderer.outputFramebuffer.textureId); // icon texture
        owner.drawTexture(owner.buildForegroundBuffer(), owner.texCoordBuffer, owner.fireTexture.renderer.outputFramebuffer.textureId); // fire texture
        owner.drawTexture(owner.buildFireBuffer(), owner.flippedTextureBuffer, owner.fireTexture2.renderer.outputFramebuffer.textureId); // fire texture

        owner.drawTexture(owner.vertexBuffer, owner.flippedTextureBuffer, owner.foregroundTexture.renderer.outputFramebuffer.textureId); // foreground texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

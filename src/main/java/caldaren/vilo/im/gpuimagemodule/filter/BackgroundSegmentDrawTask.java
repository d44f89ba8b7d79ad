/*
 * Draws one frame of the background-segment filter on the GL thread. It first refreshes the mask
 * texture. If the face detector has no image, it hands the input framebuffer on unchanged.
 * Otherwise it renders the input through the mask into a cached framebuffer sized to outputSize,
 * then releases the input.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class BackgroundSegmentDrawTask implements Runnable {
    final BackgroundSegmentFilter filter;

    BackgroundSegmentDrawTask(BackgroundSegmentFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {


        // Update Texture
        boolean maskChanged = filter.updateMaskTexture();

        // The input's lock, taken in setTexture, moves to outputFramebuffer here instead of being
        // released, so the framebuffer stays held for the next stage.
        if (!maskChanged) {
            filter.outputFramebuffer = filter.inputFramebuffer;
            filter.inputFramebuffer = null;
            return;
        }

        glUseProgram(filter.program);

        // Update Texture
        boolean isSet = filter.updateMaskTexture();

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();

        glVertexAttribPointer(filter.positionAttribLocation, 2, GL_FLOAT, false, 0, filter.vertexBuffer);
        glVertexAttribPointer(filter.texCoordAttribLocation, 2, GL_FLOAT, false, 0, filter.textureCoordBuffer);
        // Texture unit 1 carries the input and unit 2 the mask; each sampler uniform receives the
        // unit index, not the texture id.
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, filter.inputFramebuffer.textureId);

        glUniform1i(filter.inputTextureUniformLocation, 1);

        // Bind Mask Texture
        glActiveTexture(GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, filter.maskTextureId);
        glUniform1i(filter.maskSamplerLocation, 2);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;
    }
}

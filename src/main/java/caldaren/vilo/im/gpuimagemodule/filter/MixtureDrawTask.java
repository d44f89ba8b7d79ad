/*
 * Draws an AlphaFilter frame on the GL thread. It samples the input on texture unit 1 and the mask
 * framebuffer on unit 2, with separate texture coordinates for the mask, into a locked framebuffer
 * from FramebufferCache sized to outputSize. Afterwards it unbinds, returns to the default
 * framebuffer, and unlocks and clears both input framebuffers, so each must be set before this
 * runs.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class MixtureDrawTask implements Runnable {
    final AlphaFilter filter;
    MixtureDrawTask(AlphaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        glUseProgram(filter.program);

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();

        glVertexAttribPointer(filter.positionAttribLocation, 2, GL_FLOAT, false, 0, filter.vertexBuffer);
        glVertexAttribPointer(filter.texCoordAttribLocation, 2, GL_FLOAT, false, 0, filter.textureCoordBuffer);
        glVertexAttribPointer(filter.maskTexCoordAttribLocation, 2, GL_FLOAT, false, 0, filter.maskTexCoordBuffer);

        // Bind input texture
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, filter.inputFramebuffer.textureId);
        glUniform1i(filter.inputTextureUniformLocation, 1);

        // Bind mask texture
        glActiveTexture(GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, filter.maskFramebuffer.textureId);
        glUniform1i(filter.maskSamplerLocation, 2);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;

        filter.maskFramebuffer.unlock();
        filter.maskFramebuffer = null;
    }
}

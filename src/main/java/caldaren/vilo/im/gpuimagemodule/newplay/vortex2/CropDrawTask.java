/*
 * Runs one GL pass for CropTextureFilter. It clears a freshly fetched, locked output framebuffer
 * to opaque white and draws the input texture onto the inset quad held in vertexBuffer17, leaving
 * white around it. It then unbinds to the default framebuffer and releases the input framebuffer,
 * so start() must have built vertexBuffer17 before this runs.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class CropDrawTask implements Runnable
{
    final CropTextureFilter owner;

    CropDrawTask(CropTextureFilter filter)
    {
        owner = filter;
    }

    public void run()
    {
        GLES20.glUseProgram(this.owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer17);
        GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

        // Unit 1 matches the sampler value set after the bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputFramebuffer.textureId);
        GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

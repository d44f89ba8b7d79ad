/*
 * Draws a LookupFilter frame from its input on unit 1 and its second filter's output on unit 2
 * into a framebuffer from FramebufferCache, then unlocks and clears the input.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class SecondDrawTask implements Runnable {
    final LookupFilter owner;

    SecondDrawTask(LookupFilter filter) {
        owner = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);
        // Without a second filter or its output, no draw happens: the input itself becomes the
        // output and keeps its lock.
        if (owner.secondFilter == null || owner.secondFilter.outputFramebuffer == null) {
            owner.outputFramebuffer = owner.inputFramebuffer;
            return;
        }
        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.activate();
        owner.outputFramebuffer.lock();
        GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false,
                0, owner.textureCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputFramebuffer.textureId);
        GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.secondFilter.outputFramebuffer.textureId);
        GLES20.glUniform1i(owner.secondTextureLocation, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Only the input's lock is returned here; the second filter's output is not unlocked, and
        // the new output stays locked.
        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

/*
 * Renders one filter pass. It makes the program current and takes an output framebuffer of
 * outputSize from the cache. It then draws a four-vertex triangle strip that samples the input
 * texture on unit 1, unbinds, and releases the input framebuffer. It needs InitProgramTask to have
 * set the program and locations, and inputFramebuffer must be set beforehand.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

class DrawFrameTask implements Runnable {
    final BaseFilter target;

    DrawFrameTask(BaseFilter filter) {
        this.target = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(target.program);
        target.outputFramebuffer = FramebufferCache.fetch(target.outputSize, null, false);
        target.outputFramebuffer.lock();
        target.outputFramebuffer.activate();

        GLES20.glVertexAttribPointer(target.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, target.vertexBuffer);
        GLES20.glVertexAttribPointer(target.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, target.textureCoordBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, target.inputFramebuffer.textureId);
        GLES20.glUniform1i(target.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        target.inputFramebuffer.unlock();
        // Clearing the input means a new input framebuffer has to be set before the next run.
        target.inputFramebuffer = null;
    }
}

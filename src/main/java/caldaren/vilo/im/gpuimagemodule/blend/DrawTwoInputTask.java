/*
 * Draws one frame of a two-input filter. It fetches and locks an output framebuffer, binds the
 * first and second input textures to units 1 and 2 together with the position and both coordinate
 * buffers, draws a four-vertex triangle strip, and unlocks both inputs. Both inputs must have been
 * set through setTexture before run, since a null input throws here.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

import android.opengl.GLES20;

class DrawTwoInputTask implements Runnable   {
    final TwoInputFilter filter;

     DrawTwoInputTask(TwoInputFilter filter) {
            this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        filter.outputFramebuffer = caldaren.vilo.im.gpuimagemodule.core.FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();

        GLES20.glVertexAttribPointer(
                filter.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
        GLES20.glVertexAttribPointer(
                filter.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);
        GLES20.glVertexAttribPointer(
                filter.texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.inputFramebuffer.textureId);
        GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.secondInputFramebuffer.textureId);
        GLES20.glUniform1i(filter.texture2Handle, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        filter.inputFramebuffer.unlock();
        // Setting the field to null after unlocking keeps setTexture from unlocking this
        // framebuffer again when the next frame replaces it.
        filter.inputFramebuffer = null;

        filter.secondInputFramebuffer.unlock();
        filter.secondInputFramebuffer = null;
    }
}

/*
 * Draws one frame of a three-input filter into a framebuffer taken from FramebufferCache. It uses
 * the program, attribute and uniform locations that the init tasks stored on the filter, and binds
 * the three input framebuffers' textures to units 1 to 3. It then draws a quad and unlocks and
 * clears each input, so the filter's setTexture can take new ones.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

import android.opengl.GLES20;

class DrawThreeInputTask implements Runnable {
    final ThreeInputFilter filter;

    DrawThreeInputTask(ThreeInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        // The output framebuffer is stored on the filter and is still locked when run returns;
        // only the three inputs are unlocked below.
        filter.outputFramebuffer = caldaren.vilo.im.gpuimagemodule.core.FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();

        GLES20.glVertexAttribPointer(
                filter.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
        GLES20.glVertexAttribPointer(
                filter.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);
        GLES20.glVertexAttribPointer(
                filter.texCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer2);
        GLES20.glVertexAttribPointer(
                filter.texCoord3Handle, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Each input needs its own texture unit, and the sampler uniform is given the unit number
        // (1 here), not the texture id.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.inputFramebuffer.textureId);
        GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.secondInputFramebuffer.textureId);
        GLES20.glUniform1i(filter.texture2Handle, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.thirdTexture.textureId);
        GLES20.glUniform1i(filter.texture3Handle, 3);

        // Four vertices drawn as a triangle strip cover the quad described by the position buffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        filter.inputFramebuffer.unlock();
        // Setting the field to null after unlocking keeps setTexture, which unlocks any non-null
        // previous input, from unlocking this framebuffer a second time.
        filter.inputFramebuffer = null;

        filter.secondInputFramebuffer.unlock();
        filter.secondInputFramebuffer = null;

        filter.thirdTexture.unlock();
        filter.thirdTexture = null;
    }
}

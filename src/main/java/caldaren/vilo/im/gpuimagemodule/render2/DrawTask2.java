/*
 * Draws the renderer's three uploaded Y, U and V textures as a full quad into a cached framebuffer
 * sized to the input, using the renderer's color matrix. It then reports the frame timestamp.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

import java.nio.FloatBuffer;

class DrawTask2 implements Runnable {
    final YuvRenderer renderer;

    DrawTask2(YuvRenderer render) {
        renderer = render;
    }

    @Override public void run() {

        // Skips drawing before a program exists or after release sets it to -1. It also skips
        // until the first frame replaces the constructor's timestamp of -1.
        if (renderer.program < 0 || renderer.timestamp < 0)
            return;

        GLES20.glUseProgram(renderer.program);


        renderer.outputFramebuffer = FramebufferCache.fetch(renderer.inputSize, null, false);
        renderer.outputFramebuffer.lock();
        renderer.outputFramebuffer.activate();

        GLES20.glVertexAttribPointer(renderer.attrPosition, 2, GLES20.GL_FLOAT, false, 0, renderer.vertexBuffer);

        GLES20.glVertexAttribPointer(renderer.attrTexCoord, 2, GLES20.GL_FLOAT, false, 0, renderer.textureBuffer);

        // Y, U and V go to texture units 1, 2 and 3, and each sampler uniform is set to the
        // matching unit number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures[0]);

        GLES20.glUniform1i(renderer.uniformY, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures[1]);

        GLES20.glUniform1i(renderer.uniformU, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures[2]);

        GLES20.glUniform1i(renderer.uniformV, 3);

        // Uploads nine floats as a 3x3 matrix, matching the layout of the MATRIX_ constants.
        GLES20.glUniformMatrix3fv(renderer.uniformMatrix, 1, false, FloatBuffer.wrap(renderer.transformMatrix));

        // Draw texture
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            renderer.notifyFrameTime(renderer.timestamp);
    }
}

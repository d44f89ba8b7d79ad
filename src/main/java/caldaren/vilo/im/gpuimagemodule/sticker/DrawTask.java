/*
 * Queues a sticker draw for the GL thread: it reads the owning StickerFilter's program, vertex
 * buffer, blend factors and texture, and blends one four-vertex quad onto the frame already in the
 * input framebuffer. Afterwards it resets blending, the texture binding and the framebuffer
 * binding to defaults.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import android.opengl.GLES20;

class DrawTask implements Runnable {

    final StickerFilter owner;

    DrawTask(StickerFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);

        // draw straight into the input framebuffer
        owner.outputFramebuffer = owner.inputFramebuffer;

        owner.outputFramebuffer.activate();

        // Two floats per vertex, tightly packed; vertexBuffer4 holds the four corners written by
        // applyKeyframe.
        GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer4);
        GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(owner.blendSrc, owner.blendDst);

        // The draw is skipped when there is no sprite, the current frame has no output, or no
        // texture id above zero is available.
        if (owner.context != null && owner.hasOutput) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            int textureId = owner.getTextureId();
            if (textureId > 0) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(owner.inputTextureUniformLocation, 2);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        }

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}

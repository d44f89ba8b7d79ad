/*
 * Draws the current loop image straight onto the input framebuffer, which is reused as the output.
 * Source-alpha blending lets the frame show through the image's transparent parts. If the index
 * has no loaded image, or the image has no output yet, an error is logged and the frame is left
 * unchanged.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

class LoopImageRenderTask implements Runnable {
    final LoopImageFilter owner;

    LoopImageRenderTask(LoopImageFilter owner) {
        this.owner = owner;
    }

    public void run() {
        GLES20.glUseProgram(owner.program);
        owner.outputFramebuffer = owner.inputFramebuffer;
        owner.outputFramebuffer.activate();

        if (owner.currentIndex >= owner.loopImages.size()) {
            GlLog.logObjectError(this, "mCurImageIdx >= mLoopImages.size()");
        }

        if (owner.currentIndex < owner.loopImages.size() && owner.loopImages.get(owner.currentIndex).outputFramebuffer == null) {
            GlLog.logObjectError(this, "mCurImageIdx < mLoopImages.size() && mLoopImages.get(mCurImageIdx).outputFramebuffer == null");
        }

        // An imageCount of 0 also skips drawing.
        if (owner.imageCount != 0 && owner.currentIndex < owner.loopImages.size() && owner.loopImages.get(owner.currentIndex).outputFramebuffer != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Unit 2 holds the image, and the input sampler is pointed there.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.loopImages.get(owner.currentIndex).outputFramebuffer.textureId);
            GLES20.glUniform1i(owner.inputTextureUniformLocation, 2);

            GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer);
            GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Blending is switched off again so that later draws on the same GL context are not
            // blended.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}

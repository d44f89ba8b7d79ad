/*
 * Draws the segmented frame on the GL thread when the detector reports at least one face.
 * Otherwise the input framebuffer passes through as the output.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

class HeadSegmentRenderTask implements Runnable {
    final HeadSegmentFilter owner;


    HeadSegmentRenderTask(HeadSegmentFilter owner) {
        this.owner = owner;
    }

    public void run() {
        int faceCount = FaceDetector.getInstance().faceCount;
        if (faceCount > 0) {
            GLES20.glUseProgram(owner.program);
            owner.updateMask();

            owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
            owner.outputFramebuffer.activate();
            // Locked so the output stays reserved after this task returns, until the next stage
            // takes it.
            owner.outputFramebuffer.lock();

            GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer);
            GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);

            // The input goes on unit 1 and the mask on unit 2, and each sampler uniform is pointed
            // at its unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputFramebuffer.textureId);
            GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.maskTexture);
            GLES20.glUniform1i(owner.maskTextureLocation, 2);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // The input is released only on the drawing path; in the no-face case its lock moves
            // with it to the output.
            owner.inputFramebuffer.unlock();
            owner.inputFramebuffer = null;
        } else {
            owner.outputFramebuffer = owner.inputFramebuffer;
        }
    }

}

/*
 * Runs BigHeadWaveFilter's draw on the GL thread. It takes and locks an output framebuffer, then
 * draws the first input over the whole quad without blending. If a face is detected, it blends the
 * second input on top through drawTextures, into each pointList region in bowen mode and over the
 * full quad otherwise. Both input framebuffers are unlocked and cleared at the end, so this task
 * runs once per pair of inputs.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.wave;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

class RenderTask implements Runnable {
    final BigHeadWaveFilter filter;

    RenderTask(BigHeadWaveFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.activate();
        filter.outputFramebuffer.lock();

        // The first input fills the target with no blending, which makes it the base that the face
        // draws cover.
        GLES20.glVertexAttribPointer(filter.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.vertexBuffer);
        GLES20.glVertexAttribPointer(filter.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.textureBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.inputFramebuffer.textureId);
        // 设置采样器
        GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        if (FaceDetector.getInstance().faceCount > 0)	{// 有人脸
            if (filter.mode == BowenBodianFilter.MODE_BOWEN) {
                // Lays out the region against the second input's size before its buffers are read.
                filter.pointList.processFrame(filter.secondInputFramebuffer.size.width, filter.secondInputFramebuffer.size.height, 0);
                for (int i = 0; i < filter.pointList.faceCount; i++) {
                    filter.drawTextures(filter.pointList.getFaceBuffer(i), filter.pointList.getResultBuffer(), filter.secondInputFramebuffer.textureId);
                }
            } else {
                filter.drawTextures(filter.vertexBuffer, filter.textureCoordBuffer, filter.secondInputFramebuffer.textureId);
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;

        // The second input is released only after the face draws that sample it.
        filter.secondInputFramebuffer.unlock();
        filter.secondInputFramebuffer = null;
    }
}

/*
 * Runs on the GL thread to draw one frame: it takes a locked output framebuffer from the cache and
 * draws the input texture over it full screen. It then either overlays the face-anchored animation
 * and signals a face start, or signals a face stop. Finally it unbinds the framebuffer, unlocks
 * the input framebuffer and drops the reference.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headmask;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

class RenderTask implements Runnable {

    final HeadMaskFilter owner;
    RenderTask(HeadMaskFilter owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);

		owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
		owner.outputFramebuffer.lock();
		owner.outputFramebuffer.activate();

        GLES20.glVertexAttribPointer(owner.positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, owner.vertexBuffer);

        GLES20.glVertexAttribPointer(owner.texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, owner.textureCoordBuffer);
        // Bind texture to fbo's color texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.inputFramebuffer.textureId);
        GLES20.glUniform1i(owner.inputTextureUniformLocation, 1);
        // Draw texture
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        if(FaceDetector.getInstance().faceCount >0 &&  FaceDetector.getInstance().width == 4){
            // Must run before buildVertexBuffer, which reads the scale, roll and anchor this call
            // stores.
            owner.updateFaceRect();
            owner.drawQuad(owner.buildVertexBuffer(), owner.pointBuffer, owner.effectPlayer.renderer.outputFramebuffer.textureId);
            owner.startFace();
        }else{
            owner.stopFace();
        }

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// The input framebuffer's lock is released and the reference cleared once drawing no
		// longer reads its texture.
		owner.inputFramebuffer.unlock();
		owner.inputFramebuffer = null;
    }
}

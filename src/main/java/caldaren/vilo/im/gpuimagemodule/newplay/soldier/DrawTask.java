/*
 * Renders one frame for a SoldierPoseFilter on the GL thread. It takes a cached output framebuffer
 * of the owner's size and clears it. When the detector reports faces, it draws one quad per face
 * from the owner's face buffers, sampling the owner's input texture, and then releases that input.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

class DrawTask implements Runnable {
    final SoldierPoseFilter owner;

    DrawTask(SoldierPoseFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GLES20.glUseProgram(owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();

        {
            // Areas not covered by a face quad end up white with zero alpha.
            GLES20.glClearColor(1, 1, 1, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            if (FaceDetector.getInstance().faceCount > 0) {
                owner.faceBuffers.processFrame(
                        FaceDetector.getInstance().getViewport().width,
                        FaceDetector.getInstance().getViewport().height, 1);

                for (int i = 0; i < owner.faceBuffers.faceCount; i++) {
                    owner.drawQuad(owner.faceBuffers.getFaceBuffer(i),
                            owner.faceBuffers.getResultBuffer(),
                            owner.inputFramebuffer.textureId);
                }
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The owner's inputFramebuffer must be set before the task runs. It is unlocked and
        // dropped here, so the next frame has to supply a new one.
        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

/*
 * Composites one frame for a SoldierOverlayFilter on the GL thread into a cached output
 * framebuffer. When faces are detected, it draws four layers in order: the background picture over
 * the whole quad, the word picture over the rectangle from transformPoints, the first input over
 * the whole quad, and one quad per face. The first face takes the second input and every later
 * face takes the third. Each draw is alpha-blended, so later layers sit on top of earlier ones,
 * and afterwards all three inputs are unlocked and cleared unconditionally.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

class OverlayDrawTask implements Runnable {
    final SoldierOverlayFilter owner;

    OverlayDrawTask(SoldierOverlayFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        GLES20.glUseProgram(owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();

        {

            {
                if (FaceDetector.getInstance().faceCount > 0) {
                    owner.drawTexturedQuad(BaseFilter.QUAD_VERTICES, TextureCoords.getCoords(Rotation.NORMAL, false, true),
                            owner.militaryBg.outputFramebuffer.textureId);
                    owner.drawTexturedQuad(owner.transformPoints(), TextureCoords.getCoords(Rotation.NORMAL, false, true),
                            owner.wordLayer.outputFramebuffer.textureId);
                    // The first input uses the coordinate variant whose last argument is false,
                    // unlike the two pictures above.
                    owner.drawTexturedQuad(BaseFilter.QUAD_VERTICES, TextureCoords.getCoords(Rotation.NORMAL, false, false),
                            owner.inputFramebuffer.textureId);
                    // Face geometry is refreshed from the detector viewport before the per-face
                    // loop reads pointQueue's buffers.
                    owner.pointQueue.processFrame(
                            FaceDetector.getInstance().getViewport().width,
                            FaceDetector.getInstance().getViewport().height, 1);
                    for (int i = 0; i < owner.pointQueue.faceCount; i++) {
                        if (i == 0)
                            owner.drawBufferedQuad(owner.pointQueue.getFaceBuffer(i),
                                    owner.pointQueue.getResultBuffer(),
                                    owner.secondInputFramebuffer.textureId);
                        else
                            owner.drawBufferedQuad(owner.pointQueue.getFaceBuffer(i),
                                    owner.pointQueue.getResultBuffer(),
                                    owner.thirdTexture.textureId);
                    }
                }
            }
        }


        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;

        owner.secondInputFramebuffer.unlock();
        owner.secondInputFramebuffer = null;

        owner.thirdTexture.unlock();
        owner.thirdTexture = null;
    }
}

/*
 * Composites one TimeHandFilter frame on the GL thread into a framebuffer from FramebufferCache.
 * While FaceDetector reports a face, it draws back to front: the full-screen background sequence,
 * the camera input on the current handFrames quad, the time sequence on hatFrame and the hand
 * sequence on handFrame. Each of the last three is skipped when its animator returns no points.
 * The task always finishes by unbinding to the default framebuffer and unlocking and dropping the
 * filter's input framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;

import static android.opengl.GLES20.*;

class TimeHandDrawTask implements Runnable {
    final TimeHandFilter owner;

    TimeHandDrawTask(TimeHandFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        glUseProgram(owner.program);

        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);
        owner.outputFramebuffer.lock();
        owner.outputFramebuffer.activate();
        if (FaceDetector.getInstance().faceCount > 0) {
            owner.drawTexture(BaseFilter.QUAD_VERTICES, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.backgroundFrames.renderer.outputFramebuffer.textureId);
            MatrixAnimator[] animators = owner.handFrames;
            float[] handPos = null;
            // Takes the first phase animator that yields points for lastContext. The phases cover
            // 0–2000, 2000–3000 and 3000–6000 ms, and at a shared boundary the earlier array entry
            // is tried first.
            for (MatrixAnimator anim : animators) {
                handPos = anim.getMappedPoints(owner.lastContext);
                if (handPos != null) {
                    break;
                }
            }

            // The camera image uses straight-alpha blending (GL_SRC_ALPHA), while the sequences go
            // through drawTexture with GL_ONE.
            if (handPos != null)
                owner.drawTextureWithBlend(handPos, TextureCoords.DEFAULT_COORDS, owner.inputFramebuffer.textureId, GL_SRC_ALPHA);

            float[] hatArr = owner.hatFrame.getMappedPoints(owner.lastContext);
            if (hatArr != null) { //时间
                owner.drawTexture(hatArr, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.timeFrames.renderer.outputFramebuffer.textureId);
            }

            float[] validOut = owner.handFrame.getMappedPoints(owner.lastContext);
            if (validOut != null) { //手
                owner.drawTexture(validOut, TextureCoords.forRotation(Rotation.NORMAL, false, true), owner.handRenderer.renderer.outputFramebuffer.textureId);
            }
        }
        glBindFramebuffer(GL_FRAMEBUFFER, 0);

        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

/*
 * Renders ShockPartFilter's frame on the GL thread. It fetches a framebuffer of outputSize from
 * the cache, activates and locks it, reads the face, and clears it to opaque black. It draws the
 * part layer over the mouth only when FaceDetector reports a face, then unbinds the framebuffer
 * and gives up the input framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

class ShockPartRenderTask implements Runnable {
    final ShockPartFilter owner;

    ShockPartRenderTask(ShockPartFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(owner.program);

        // 生成渲染缓冲
        owner.outputFramebuffer = FramebufferCache.fetch(owner.outputSize, null, false);

        // 激活生成的目标帧缓冲
        owner.outputFramebuffer.activate();
        owner.outputFramebuffer.lock();

        owner.updateFaceData();

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        if (FaceDetector.getInstance().faceCount > 0) {
            owner.drawQuad(owner.mouthVertices(), owner.texCoordBuffer, owner.partTexture.renderer.outputFramebuffer.textureId);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

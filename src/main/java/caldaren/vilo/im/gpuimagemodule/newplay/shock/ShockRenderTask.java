/*
 * Draws ShockEffectFilter's composite on the GL thread. On the first run after a release it
 * chooses the frame to hold and reads face data. Then it clears to opaque black and draws seven
 * layers in order: background at outerScale, the held frame at shockScale, the mouth part,
 * full-frame sweat, left eye, mirrored right-eye mask and full-frame text. Each layer blends over
 * the ones before it, so the order sets what covers what.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;

import re.vilo.framework.log.Logger2;

class ShockRenderTask implements Runnable {
    final ShockEffectFilter owner;

    ShockRenderTask(ShockEffectFilter owner) {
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

        // freezeFrameBuffer stays set across runs until releaseFreezeFrame, so one frame is held
        // for the whole shock. A cached frame was already locked by ShockStateController, so only
        // the live input needs a lock here.
        if (owner.freezeFrameBuffer == null) {
            if (owner.cachedFrameBuffer == null) {
                owner.freezeFrameBuffer = owner.inputFramebuffer;
                owner.freezeFrameBuffer.lock();
            } else {
                owner.freezeFrameBuffer = owner.cachedFrameBuffer;
            }
            Logger2.verbose(ShockEffectFilter.TAG, "robin _freezeFrameBuffer lock  count: " + owner.freezeFrameBuffer.getReferenceCount());
            owner.updateFaceData();
        }

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        owner.updateOuterVertices();
        // The background uses the outer quad so it can extend past the viewport while the held
        // frame is drawn on top.
        owner.drawQuad(owner.outerVertexBuffer, owner.texCoordBuffer, owner.backgroundTexture.renderer.outputFramebuffer.textureId);
        owner.updateInnerVertices();
        owner.drawQuad(owner.innerVertexBuffer, owner.textureCoordBuffer, owner.freezeFrameBuffer.textureId);
        owner.drawQuad(owner.mouthVertices(), owner.texCoordBuffer, owner.partTexture.renderer.outputFramebuffer.textureId);
        // The sweat and text layers use the base filter's vertexBuffer instead of a face-placed
        // quad.
        owner.drawQuad(owner.vertexBuffer, owner.texCoordBuffer, owner.sweatTexture.renderer.outputFramebuffer.textureId);
        owner.drawQuad(owner.leftEyeVertices(), owner.texCoordBuffer, owner.eyeTexture.renderer.outputFramebuffer.textureId);
        owner.drawQuad(owner.rightEyeVertices(), owner.flippedTexCoordBuffer, owner.eyeMaskTexture.renderer.outputFramebuffer.textureId);
        owner.drawQuad(owner.vertexBuffer, owner.texCoordBuffer, owner.textTexture.renderer.outputFramebuffer.textureId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        owner.inputFramebuffer.unlock();
        owner.inputFramebuffer = null;
    }
}

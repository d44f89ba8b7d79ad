/*
 * Renders pendingTexture into a viewport-sized framebuffer taken from FramebufferCache and cleared
 * to white, with the quad shrunk to the frame's aspect ratio. That framebuffer then replaces the
 * owner's currentTexture.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

class RenderFrameTask implements Runnable {
    final OverlayRenderer owner;
    RenderFrameTask(OverlayRenderer owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        if(owner.programId < 0 || !owner.enabled)return;

        GLES20.glUseProgram(owner.programId);

        // GpuSize turns a zero viewport width or height into 1, so the fetch never asks for a
        // zero-sized buffer.
        owner.outputTexture = FramebufferCache.fetch(new GpuSize(owner.viewport.width(), owner.viewport.height()), null, false);
        owner.outputTexture.activate();
        owner.outputTexture.lock();

        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Rewrites the owner's vertexBuffer; drawToViewport writes the full quad back before its
        // own draw.
        owner.adjustAspect( owner.pendingTexture.size);

        GLES20.glVertexAttribPointer(owner.positionHandle, 2, GLES20.GL_FLOAT, false, 0, owner.vertexBuffer);
        GLES20.glVertexAttribPointer(owner.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, owner.texCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, owner.pendingTexture.textureId);
        GLES20.glUniform1i(owner.textureHandle, 2);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,0);
        // The input is released only after the draw. The old currentTexture is unlocked only after
        // the new one is locked, so the shown frame always keeps its lock.
        owner.pendingTexture.unlock();
        owner.pendingTexture = null;
        if(owner.currentTexture != null) {
            owner.currentTexture.unlock();
        }
        owner.currentTexture = owner.outputTexture;
    }
}

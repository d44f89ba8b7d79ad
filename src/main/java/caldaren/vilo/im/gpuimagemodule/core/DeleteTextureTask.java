/*
 * Frees a GpuFramebuffer's texture, and its framebuffer object if it has one, when
 * GpuFramebuffer.deleteAsync posts it through GlThreadRunner.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLES20;

class DeleteTextureTask implements Runnable {
    final GpuFramebuffer framebuffer;
    DeleteTextureTask(GpuFramebuffer frameBuffer){
        this.framebuffer = frameBuffer;
    }

    @Override
    public void run() {
        int textureIds[] = { framebuffer.textureId };
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDeleteTextures(1, textureIds, 0);

        // Texture-only framebuffers never got a framebuffer object, so none is deleted.
        if (!framebuffer.missFramebuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int framebuffers[] = { framebuffer.framebufferId };
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
        }
    }
}

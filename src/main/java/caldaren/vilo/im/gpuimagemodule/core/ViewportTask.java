/*
 * Makes a GpuFramebuffer the render target by binding it and setting the viewport to its full
 * size. A texture-only buffer has framebufferId 0, which binds the default framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLES20;

class ViewportTask implements Runnable {
    final GpuFramebuffer framebuffer;

    ViewportTask(GpuFramebuffer aFrameBuffer) {
        this.framebuffer = aFrameBuffer;
    }

    @Override
    public void run() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                framebuffer.framebufferId);
        GLES20.glViewport(0, 0, framebuffer.size.width,
                framebuffer.size.height);
    }
}

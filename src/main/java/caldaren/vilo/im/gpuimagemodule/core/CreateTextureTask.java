/*
 * Creates the GL objects for a GpuFramebuffer and writes their names back into it. It is posted
 * through GlThreadRunner by GpuFramebuffer.initialize. It makes an empty 2D texture with the
 * filters, wrap modes and size taken from the framebuffer. Unless the framebuffer is texture-only,
 * it also makes a framebuffer object with that texture as color attachment 0.
 */
package caldaren.vilo.im.gpuimagemodule.core;

import android.opengl.GLES20;

class CreateTextureTask implements Runnable {
    final GpuFramebuffer framebuffer;

    CreateTextureTask(GpuFramebuffer aFrameBuffer) {
        this.framebuffer = aFrameBuffer;
    }

    @Override
    public void run() {
        // One slot holds the texture name and is then reused for the framebuffer name.
        int[] generatedTexture = new int[1];
        GLES20.glGenTextures(1, generatedTexture, 0);
        framebuffer.textureId = generatedTexture[0];

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuffer.textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, framebuffer.options.magFilter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, framebuffer.options.minFilter);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_S, framebuffer.options.wrapS);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_WRAP_T, framebuffer.options.wrapT);

        // Null pixels reserve width-by-height storage without uploading any data.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                framebuffer.size.width, framebuffer.size.height, 0,
                framebuffer.options.format, framebuffer.options.type, null);

        // Texture-only framebuffers skip this block and keep their framebufferId unchanged.
        if (!framebuffer.missFramebuffer) {
            GLES20.glGenFramebuffers(1, generatedTexture, 0);
            framebuffer.framebufferId = generatedTexture[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
                    framebuffer.framebufferId);

            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    framebuffer.textureId, 0);
            // Unbinding here and below keeps later GL calls from changing this framebuffer or
            // texture by accident.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}

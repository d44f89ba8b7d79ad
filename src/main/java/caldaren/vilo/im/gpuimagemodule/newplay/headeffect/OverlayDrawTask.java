/*
 * Draws one overlay frame on the GL thread into a square framebuffer whose side is the smaller of
 * the overlay's output width and height. It reads the overlay's package fields directly. With a
 * face detected, it paints a gray background and stacks the head cutouts and textures by place
 * level; without one, it draws the whole input through a crop chosen by output size. It ends by
 * unbinding the framebuffer and releasing the overlay's input framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.headeffect;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp1Cfg;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class OverlayDrawTask implements Runnable {

    final TextureOverlayFilter overlay;

    OverlayDrawTask(TextureOverlayFilter overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(overlay.program);

        // For example, a 720 by 1280 output gives a 720 by 720 framebuffer.
        int height = Math.min(overlay.outputSize.width, overlay.outputSize.height);
        overlay.outputFramebuffer = FramebufferCache.fetch(new GpuSize(height, height), null, false);

        overlay.outputFramebuffer.lock();
        overlay.outputFramebuffer.activate();
        if (FaceDetector.getInstance().faceCount > 0)
        {

            GLES20.glClearColor(0.92156863f,0.92156863f,0.92156863f,1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Draw the head and the textures layer by layer
            for (int i = overlay.minPlaceLevel; i <= overlay.maxPlaceLevel; ++i)
            {
                // At the head's own level each face buffer is drawn with the input texture, so
                // textures on lower levels end up beneath it and higher ones above it.
                if (overlay.config.headPlaceLevel == i && FaceDetector.getInstance().faceCount > 0)
                {
                    for (int j = 0; j < overlay.landmarkHolder.faceCount; ++j)
                    {
                        overlay.drawWithBuffers(overlay.landmarkHolder.getFaceBuffer(j),
                                overlay.landmarkHolder.getResultBuffer(),
                                overlay.inputFramebuffer.textureId);
                    }
                }

                // Textures that share a level are drawn in config order; the count comes from
                // animators, which has one entry per configured texture.
                for (int j = 0; j < overlay.animators.length; j++) {
                    FilterExtTyp1Cfg.Texture texture = overlay.config._Textures.get(j);
                    if (texture.placeLevel == i)
                    {
                        overlay.drawTextureFrame(texture, j);
                    }
                }

            }
        }
        else
        {
            overlay.vertexBuffer7 = ByteBuffer.allocateDirect(BaseFilter.QUAD_VERTICES.length * 4).order(ByteOrder.nativeOrder());
            overlay.vertexBuffer7.asFloatBuffer().put(BaseFilter.QUAD_VERTICES);
            GLES20.glVertexAttribPointer(overlay.positionAttribLocation,2,GLES20.GL_FLOAT,false,0,overlay.vertexBuffer7);
            // Only two exact sizes get their own texture coordinates, the headVertices and
            // followVertices crops; any other size uses the base filter's buffer.
            if (overlay.outputSize.width == 480 && overlay.outputSize.height == 640)
            {
                GLES20.glVertexAttribPointer(overlay.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, overlay.defaultTexCoordBuffer);
            }
            else if (overlay.outputSize.width == 720 && overlay.outputSize.height == 1280){
                GLES20.glVertexAttribPointer(overlay.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, overlay.vertexBufferAlt);
            }
            else
            {
                GLES20.glVertexAttribPointer(overlay.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, overlay.textureCoordBuffer);
            }


            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlay.inputFramebuffer.textureId);
            GLES20.glUniform1i(overlay.inputTextureUniformLocation, 1);

            // Draw the rectangle.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // 释放输入 Framebuffer
        overlay.inputFramebuffer.unlock();
        // The field is nulled after unlocking, so any further run needs a new input framebuffer
        // set first.
        overlay.inputFramebuffer = null;
    }
}

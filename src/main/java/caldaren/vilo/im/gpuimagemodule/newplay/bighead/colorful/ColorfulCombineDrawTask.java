/*
 * Performs the GL drawing for BigHeadColorfulCombineFilter in a fixed order. It fetches and locks
 * an output framebuffer and clears it to the current palette color. It blends each detected face
 * region from the first input over that color, then blends the second input into the mask quad on
 * top, and finally releases both inputs. Both input framebuffers must be set before it runs,
 * because they are dereferenced and unlocked without checks.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.util.GlGeometryUtils;

import java.nio.ByteBuffer;

class ColorfulCombineDrawTask implements Runnable {

    final BigHeadColorfulCombineFilter filter;

    ColorfulCombineDrawTask(BigHeadColorfulCombineFilter target) {
        this.filter = target;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);

        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.lock();
        filter.outputFramebuffer.activate();
        // 1.先根据ID获取颜色并转换为GLes20可接收的rgba参数格式
        float[] rgba = GlGeometryUtils.colorToFloats(filter.colorPalette[filter.currentColorIndex]);

        // 2.设置当前帧填充颜色
        GLES20.glClearColor(rgba[0], rgba[1], rgba[2], rgba[3]);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // With no faces, only the background color and the overlay are drawn.
        if (FaceDetector.getInstance().faceCount > 0) {
            // 当前处理人脸数据
            filter.colorBatch.processFrame(filter.inputFramebuffer.size.width, filter.inputFramebuffer.size.height,0);
            for (int i = 0; i < filter.colorBatch.faceCount; i++) {
                final ByteBuffer positionBuffer = filter.colorBatch.getFaceBuffer(i);
                final ByteBuffer texBuffer = filter.colorBatch.getResultBuffer();

                filter.drawBlended(positionBuffer, texBuffer, filter.inputFramebuffer.textureId);
            }

        }

        // The overlay is drawn last into the fixed band, so it sits above the face regions.
        final ByteBuffer quadVertexBuffer = filter.maskVertexBuffer;


        // 启用blend混合
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(filter.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, quadVertexBuffer);
        GLES20.glVertexAttribPointer(filter.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, filter.textureCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);//激活1
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.secondInputFramebuffer.textureId);
        GLES20.glUniform1i(filter.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 解绑叠加图像，以免影响后续Filter
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Restores the default framebuffer binding for later GL work.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Inputs are unlocked and cleared so the cache can reuse them and the next frame must
        // supply fresh ones.
        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;

        filter.secondInputFramebuffer.unlock();
        filter.secondInputFramebuffer = null;
    }

}

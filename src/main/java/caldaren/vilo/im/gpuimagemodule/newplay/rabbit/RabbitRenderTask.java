/*
 * Composites the rabbit scene for one RabbitInputFilter on the GL thread, using the filter's
 * program and a framebuffer taken from FramebufferCache. With at least one detected face, it
 * clears to light grey, draws the body picture, maps the input texture onto each face mesh, draws
 * the eight rabbit sprites at the filter's current progress, and posts the start event. Otherwise
 * it only posts the stop event. It ends by binding the default framebuffer, then unlocking and
 * dropping the filter's input framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.rabbit;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;

/**
 * 在GL线程中把身体、人脸和兔兔贴图绘制到输出帧缓冲的任务。
 */
class RabbitRenderTask implements Runnable {

    final RabbitInputFilter filter;

    RabbitRenderTask(RabbitInputFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        GLES20.glUseProgram(filter.program);


        filter.outputFramebuffer = FramebufferCache.fetch(filter.outputSize, null, false);
        filter.outputFramebuffer.lock();
        filter.outputFramebuffer.activate();

        // 没有识别到人脸的时候，不绘制。
        if ( FaceDetector.getInstance().faceCount >0) {
            // 0xEB / 255 is about 0.92 for each colour channel, with alpha 1.
            GLES20.glClearColor(0xEB / 255.0f, 0xEB / 255.0f, 0xEB / 255.0f, 1);

            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            filter.drawFaceQuad(BaseFilter.QUAD_VERTICES,
                    TextureCoords.getRotation(Rotation.NORMAL,false,true),
                    filter.bodyTexture.renderer.outputFramebuffer.textureId);

            filter.faceShape.processFrame(filter.inputFramebuffer.size.width, filter.inputFramebuffer.size.height,1);


            // Each face gets its own vertex buffer, but all faces share the one texture coordinate
            // buffer from faceShape.
            for (int i = 0; i < filter.faceShape.faceCount; i++) {
                filter.drawQuad(
                        filter.faceShape.getFaceBuffer(i),
                        filter.faceShape.getResultBuffer(),
                        // 获取帧缓冲对应的TextureId
                        filter.inputFramebuffer.textureId);
            }

            float scale = FaceDetector.getInstance().scale;
            // sequence render pictures
            for (int i = 0; i < filter.sprites.length; i++) {
                MatrixAnimator matrixAnimator = filter.sprites[i];
                matrixAnimator.setRotation(scale, 0.0);
                float[] vertexs = matrixAnimator.getMappedPoints(filter.contextValue);
                // A null result from getMappedPoints skips that sprite for this frame.
                if (vertexs != null) {
                    filter.drawFaceQuad(vertexs,
                            TextureCoords.getRotation(Rotation.NORMAL,false,true),
                            filter.rabbitTextures[i].renderer.outputFramebuffer.textureId);
                }
            }

            // 识别到人脸时发送开始通知。
            filter.startRecording();

        } else {
            filter.stopRecording();
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The input framebuffer reference is dropped only after unlocking, so the next frame must
        // supply a new one.
        filter.inputFramebuffer.unlock();
        filter.inputFramebuffer = null;
    }
}

/*
 * Draws a frozen-frame overlay in three layers. A picture sequence played by
 * MultiPictureFileRenderAgent forms the background, the held framebuffer is drawn through given
 * vertices and texture coordinates, and the hat picture is placed at the given points.
 * CatchSunFilter and FilterStateController fill the public fields frame, vertices, texCoords and
 * points. releaseFaceData drops the frame's lock and resets the sequence. renderFrame advances the
 * sequence before the base render; the drawing is in onDestroy, posted to the GL thread.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.catchsun;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HatFilter extends BaseFilter {
    private static final String TAG = HatFilter.class.getSimpleName();


    /**
     * Loaded from junxun_hat; stop nulls it and start loads it again.
     */
    PictureInput hatOverlay;
    /**
     * Plays the part2 pictures; its renderer's output framebuffer is the background layer.
     */
    MultiPictureFileRenderAgent timeline = new MultiPictureFileRenderAgent();
    /**
     * Whoever assigns this framebuffer locks it, and releaseFaceData unlocks it.
     */
    public GpuFramebuffer frame;

    /**
     * Set from FaceMaskFilter's getters or the static snapshot; each is drawn as four x,y
     * vertices, so 8 floats are needed.
     */
    public ByteBuffer vertices;
    public ByteBuffer texCoords;
    public float[] points;
    private FilterExtTyp2Cfg config;
    private ByteBuffer positionBuf;
    private ByteBuffer texCoordBuf;


    public HatFilter(FilterExtTyp2Cfg config) {
        // The fragment shader multiplies color by alpha, which suits the GL_ONE,
        // GL_ONE_MINUS_SRC_ALPHA blending used by both draw helpers.
        super(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate); " +
                        "    gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n" +
                        "}");

        this.config = config;
        initTextures();
    }

    public void setContext(long time) {
        // FilterStateController passes the manager's lastCurrentlyAnimTime here when it restores a
        // stored frame.
        timeline.setCurrentAnimationTime(time);
        Logger2.verbose(TAG, " setLastContext:  " + time);
    }

    private void initTextures() {
        // The 3000 is passed through to the sequence as given.
        timeline.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.CatchSunTexture.part2.ordinal()), 3000);
        hatOverlay = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.CatchSunTexture.junxun_hat.ordinal())));
    }


    @Override
    public void start() {
        super.start();
        // hatOverlay is null only after stop, so both the sequence paths and the overlay are set
        // again.
        if (hatOverlay == null) {
            initTextures();
        }
        if (hatOverlay != null) {
            hatOverlay.start();
        }
    }

    /**
     * The frame lock is released before the timeline. hatOverlay is then nulled, so a later start
     * loads it again.
     */
    @Override
    public void stop() {
        super.stop();
        releaseFaceData();
        timeline.release();
        hatOverlay.stop();
        hatOverlay = null;
    }

    @Override
    public void renderFrame(double time, int step) {
        // The sequence renders first, so its framebuffer holds this frame's picture when onDestroy
        // draws it.
        timeline.renderFrame(time, 375, 375);
        super.renderFrame(time, step);
    }


    @Override
    public void onDestroy() {
        GlThreadRunner.post(new Runnable() {
            public void run() {
                GLES20.glUseProgram(program);


                outputFramebuffer = FramebufferCache.fetch(outputSize, null, false);
                outputFramebuffer.activate();
                outputFramebuffer.lock();

                // Cleared to opaque black, unlike FaceMaskFilter's transparent clear, so the
                // background layer covers the whole output.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                drawFloats(QUAD_VERTICES, TextureCoords.forRotation(Rotation.NORMAL, false, true), timeline.renderer.outputFramebuffer.textureId);

                // The frozen frame is drawn only when the frame and both geometry buffers are all
                // present.
                if (frame != null && vertices != null && texCoords != null) {
                    drawBuffers(vertices, texCoords, frame.textureId);
                }

                // The hat depends only on points, so it is drawn even when no frame is held.
                if (points != null) {
                    drawFloats(points, TextureCoords.forRotation(Rotation.NORMAL, false, true), hatOverlay.outputFramebuffer.textureId);
                }

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // Releases the input framebuffer so it is not reused on a later frame.
                inputFramebuffer.unlock();
                inputFramebuffer = null;
            }
        });
    }

    public void releaseFaceData() {
        // Also works when frame is already null. vertices, texCoords and points are kept, so the
        // hat draw still runs while points is non-null.
        if (frame != null) {
            frame.unlock();
        }
        frame = null;
        // Reset here, so each capture starts its sequence anew unless setContext moves it.
        timeline.reset();
    }

    private void drawFloats(float[] vertexCoords, float[] textureCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // New direct buffers are made on every call; 4 vertices of 2 floats each are drawn, so
        // both arrays need at least 8 floats.
        this.positionBuf = ByteBuffer.allocateDirect(vertexCoords.length * 4).order(ByteOrder.nativeOrder());
        this.positionBuf.asFloatBuffer().put(vertexCoords, 0, vertexCoords.length);
        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, this.positionBuf);

        this.texCoordBuf = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
        this.texCoordBuf.asFloatBuffer().put(textureCoords, 0, textureCoords.length);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, this.texCoordBuf);

        // Texture unit 1 matches the uniform value set just below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Buffers are used as given, so they must be direct native-order buffers with at least 8
     * floats. This blends the same way as drawFloats.
     */
    private void drawBuffers(ByteBuffer vertexCoords, ByteBuffer textureCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexCoords);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoords);

        // Same texture unit 1 binding as drawFloats.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}

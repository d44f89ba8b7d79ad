/*
 * Composes the shock effect: one held frame of the input plus several animated image layers, each
 * blended over the last. The constructor loads image sequences from the config into six
 * MultiPictureFileRenderAgent instances and builds two texture-coordinate buffers. renderFrame
 * advances every agent, then derives shockScale and outerScale from the text layer's elapsed time
 * before calling the base filter. The GL drawing is done by ShockRenderTask, posted from
 * onDestroy, which reads the agents' output textures, the freeze and cached framebuffers and the
 * vertex builders here. Face landmarks are read once per freeze by updateFaceData and reused until
 * releaseFreezeFrame clears faceData.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.util.GlGeometryUtils;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class ShockEffectFilter extends BaseFilter {
    // #############################
    // Logger
    // #############################

    static final String TAG = ShockEffectFilter.class.getSimpleName();

    // #######################
    // Vars
    // #######################

    private final float[] defaultRect = new float[] {0f, 215.f, 375f, 215.f, 0f, 355.f, 375f, 355.f};

    // 背景层
    MultiPictureFileRenderAgent backgroundTexture = new MultiPictureFileRenderAgent();
    /**
     * Each agent plays an image sequence taken from the config, with the per-layer number given in
     * loadTextures (300, 500, 1000, 4000). ShockRenderTask samples each agent's
     * renderer.outputFramebuffer texture as one layer.
     */
    MultiPictureFileRenderAgent partTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent eyeTexture = new MultiPictureFileRenderAgent();
    /**
     * Loads the same eye resources as eyeTexture but through setExpandedFilePaths, and is drawn
     * over the right eye with flippedTexCoordBuffer.
     */
    MultiPictureFileRenderAgent eyeMaskTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent sweatTexture = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent textTexture = new MultiPictureFileRenderAgent();

    /**
     * Ramp timing in milliseconds of textTexture's elapsed time: before 600 both scales hold their
     * start values, from 600 to 2000 they rise linearly, and from 2000 on they hold their end
     * values. rampFactor is the total rise of outerScale, from 1.0 to 1.2.
     */
    int rampStartMs = 600;
    float rampFactor = 0.2f;
    float rampEndMs = 2000;

    /**
     * Bounds of shockScale. The ramp formula in renderFrame uses literal 1.1 and 0.2, which meet
     * these bounds because 1.1 + 0.2 = 1.3.
     */
    float maxScale = 1.3f;
    float minScale = 1.1f;

    // 缩放曲线
    float shockScale;
    /**
     * Both are half-extents of a centered quad in clip space, where 1.0 exactly covers the
     * viewport. shockScale sizes the frozen frame and is also handed to the eye and mouth quad
     * builders. outerScale sizes the background quad.
     */
    float outerScale;

    /**
     * Coordinate space the landmarks are given in. It is passed to buildTransformedBuffer with
     * each feature quad and is replaced from the detector's faceSize whenever a face is found.
     */
    private GpuSize faceRegion = new GpuSize();

    /**
     * While this is non-null, updateFaceData reuses it and does not query the detector, so the
     * landmarks stay fixed. ShockStateController may set it to stored face info, and
     * releaseFreezeFrame clears it.
     */
    public YoYoFaceInfo faceData;
    private float faceRotation;
    /**
     * A quarter of the face rectangle's width. The eye quads are 2.4 × faceSize on a side and the
     * mouth quad 7 × faceSize. For example, a face 400 wide gives faceSize 100, eye quads of 240
     * and a mouth quad of 700.
     */
    private float faceSize;

    private float leftEyeX;
    private float leftEyeY;

    private float rightEyeX;
    private float rightEyeY;

    private float mouthX;
    private float mouthY;

    /**
     * freezeFrameBuffer is the held frame drawn as the inner quad; it gets one lock when taken,
     * and releaseFreezeFrame balances it with one unlock. cachedFrameBuffer is a frame supplied by
     * ShockStateController, which ShockRenderTask adopts instead of the live input.
     */
    public GpuFramebuffer freezeFrameBuffer;
    public GpuFramebuffer cachedFrameBuffer;

    /**
     * The outer and inner vertex buffers are rebuilt on every draw from the current scales. The
     * two texture-coordinate buffers are built once in loadTextures.
     */
    ByteBuffer outerVertexBuffer;
    ByteBuffer innerVertexBuffer;
    ByteBuffer texCoordBuffer;
    ByteBuffer flippedTexCoordBuffer;

    private FilterExtTyp2Cfg config;

    // #############################
    // Default shader code
    // #############################

    final static String vertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Multiplies rgb by alpha so the output is premultiplied, which the GL_ONE,
     * GL_ONE_MINUS_SRC_ALPHA blend in drawQuad expects.
     */
    final static String fragmentShader = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);" +
            "     gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n" +
            "}";

    // #################################
    // Ctor
    // #################################

    public ShockEffectFilter(FilterExtTyp2Cfg c) {
        super(vertexShader, fragmentShader);

        config = c;
        // Must run after config is assigned, because every resource lookup reads it.
        loadTextures();
    }

    // #################################
    // Public interface
    // #################################

    public void setLastContext(long ctx) {
        // renderFrame derives both scales from textTexture.getElapsedTime(), so setting its
        // animation time here moves where the scale ramp stands.
        textTexture.setCurrentAnimationTime(ctx);
        Logger2.verbose(TAG, " setLastContext:  " + ctx);
    }

    // #########################
    // Lifecycle
    // #########################

    private void loadTextures() {
        // Each layer's files are picked by the ordinal of a Shock2Texture constant. The eye
        // resources are loaded twice, once plainly and once expanded for the mask layer.
        backgroundTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.background.ordinal()), 300);
        eyeTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.eye.ordinal()), 300);
        eyeMaskTexture.setExpandedFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.eye.ordinal()), 300);
        partTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.part.ordinal()), 500);
        sweatTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.sweat.ordinal()), 1000);
        textTexture.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.Shock2Texture.text.ordinal()), 4000);

        // Four bytes per float, sized from the length of NO_ROTATION. The buffer is direct and in
        // native order so GL can read it as a client-side vertex array.
        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(TextureCoords.forRotation(Rotation.NORMAL, false, true));

        // Differs from texCoordBuffer only in the first flag passed to forRotation, and is used
        // only for the right-eye layer.
        flippedTexCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        flippedTexCoordBuffer.asFloatBuffer().put(TextureCoords.forRotation(Rotation.NORMAL, true, true));

    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        // Drops the held frame's lock and the stored face data before the layer agents are
        // released.
        releaseFreezeFrame();
        backgroundTexture.release();
        partTexture.release();
        eyeTexture.release();
        eyeMaskTexture.release();
        sweatTexture.release();
        textTexture.release();
    }

    // #########################
    // Update surface
    // #########################

    @Override
    public void renderFrame(double timeHost, int textureId) {
        // Every layer advances on the same host time. The full-frame layers render at 375 × 375
        // and the two eye layers at 160 × 160.
        backgroundTexture.renderFrame(timeHost, 375, 375);
        partTexture.renderFrame(timeHost, 375, 375);
        eyeTexture.renderFrame(timeHost, 160, 160);
        eyeMaskTexture.renderFrame(timeHost, 160, 160);
        sweatTexture.renderFrame(timeHost, 375, 375);
        textTexture.renderFrame(timeHost, 375, 375);

        // Worked example: at an elapsed time of 1300, the fraction is (1300 - 600) / 1400 = 0.5,
        // so shockScale = 1.1 + 0.2 × 0.5 = 1.2 and outerScale = 0.5 × 0.2 + 1.0 = 1.1.
        long elapsed = textTexture.getElapsedTime();
        if (elapsed < rampStartMs) {
            shockScale = minScale;
            outerScale = 1.0f;
        } else if (elapsed >= rampStartMs && elapsed < rampEndMs) {
            shockScale = 1.1f + 0.2f * ((elapsed - rampStartMs) * 1.0f / (rampEndMs - rampStartMs));
            outerScale = (elapsed - rampStartMs) * 1.0f / (rampEndMs - rampStartMs) * rampFactor + 1.0f;
        } else if (elapsed >= rampEndMs) {
            shockScale = maxScale;
            outerScale = 1.2f;
        }

        // Runs after the scales are set, so this frame's drawing uses this frame's values.
        super.renderFrame(timeHost, textureId);
    }

    @Override
    public void onDestroy() {
        // The composite is drawn in ShockRenderTask on the GL thread runner, not in the calling
        // thread.
        GlThreadRunner.post(new ShockRenderTask(this));
    }

    // ###########################
    // Public interface
    // ###########################

    public void releaseFreezeFrame() {
        // The unlock balances the lock taken when the frame was frozen. Clearing cachedFrameBuffer
        // and faceData makes the next ShockRenderTask pick a new frame and read the face again.
        // Resetting textTexture restarts its elapsed time and so the scale ramp.
        if (freezeFrameBuffer != null) {
            freezeFrameBuffer.unlock();
            freezeFrameBuffer = null;
        }
        cachedFrameBuffer = null;
        textTexture.reset();
        faceData = null;
    }

    /**
     * Draws one four-vertex triangle strip with two floats per vertex for both position and
     * texture coordinates. The texture is sampled from unit 1, and blending is on with
     * premultiplied alpha so each call composes over what is already in the framebuffer. The
     * texture is unbound and blending disabled afterwards so neither carries into later draws.
     */
    void drawQuad(ByteBuffer vb, ByteBuffer pb, int texture) {
        // Enable blending for alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vb);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, pb);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    // #############################
    // Private helper
    // #############################

    final void updateFaceData() {
        // Face data is loaded only when none is held, so landmarks read at freeze time stay fixed
        // for the whole freeze. When faceCount is 0, the previous landmark fields are left
        // unchanged.
        if (faceData == null) {
            faceData = new YoYoFaceInfo();
            faceData.loadFromDetector();
        }
        if (faceData.faceCount > 0) {
            STRect faceRect = faceData.faceRect;
            STPoint[] ps = faceData.points106[0].getPoints_array();

            faceRotation = faceData.faceRoll;
            faceSize = (faceRect.right - faceRect.left) / 4f;

            // From the first face's 106-point array, landmark 104 is used as the left eye, 105 as
            // the right eye and 44 as the mouth.
            leftEyeX = ps[104].getX();
            leftEyeY = ps[104].getY();

            rightEyeX = ps[105].getX();
            rightEyeY = ps[105].getY();

            mouthX = ps[44].getX();
            mouthY = ps[44].getY();

            faceRegion = new GpuSize(faceData.faceSize);
        }
        if (faceRegion == null) {
            faceRegion = new GpuSize(outputSize);
        }
    }

    /**
     * A square centered in clip space with half-extent shockScale. Its corners run bottom-left,
     * bottom-right, top-left, top-right, the order the triangle strip in drawQuad needs. At 1.1 or
     * more the quad overflows the viewport on every side.
     */
    public void updateInnerVertices() {
        float[] shrinkTextureCoords = new float[] {
                -shockScale, -shockScale,
                shockScale, -shockScale,
                -shockScale, shockScale,
                shockScale, shockScale
        };

        innerVertexBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        innerVertexBuffer.asFloatBuffer().put(shrinkTextureCoords);

    }

    /**
     * The same quad as updateInnerVertices but sized by outerScale, which ranges from 1.0 (exact
     * viewport) to 1.2.
     */
    public void updateOuterVertices() {
        float[] shrinkTextureCoords = new float[] {
                -outerScale, -outerScale,
                outerScale, -outerScale,
                -outerScale, outerScale,
                outerScale, outerScale
        };


        outerVertexBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        outerVertexBuffer.asFloatBuffer().put(shrinkTextureCoords);
    }

    /**
     * Builds a square of side 2.4 × faceSize centered on the left-eye landmark, in the landmarks'
     * pixel space. It is passed to buildTransformedBuffer with the face region size, the face roll
     * and the same shockScale as the inner frame quad. For example, faceSize 50 gives a 120-unit
     * square.
     */
    public ByteBuffer leftEyeVertices()
    {
        float size = 240 * (faceSize / 100f);
        float leftxs[] = new float[] {
                (leftEyeX - size / 2f), (leftEyeY + size / 2f),
                (leftEyeX + size / 2f), (leftEyeY + size / 2f),
                (leftEyeX - size / 2f), (leftEyeY - size / 2f),
                (leftEyeX + size / 2f), (leftEyeY - size / 2f)
        };

        return GlGeometryUtils.buildTransformedBuffer(leftxs, faceRegion.width, faceRegion.height, faceRotation, shockScale, shockScale);
    }

    /**
     * Same construction as leftEyeVertices around landmark 105. ShockRenderTask draws this quad
     * with the eye mask layer and flipped texture coordinates.
     */
    public ByteBuffer rightEyeVertices()
    {
        float size = 240 * (faceSize / 100f);

        float rightxs[] = new float[] {
                (rightEyeX - size / 2f), (rightEyeY + size / 2f),
                (rightEyeX + size / 2f), (rightEyeY + size / 2f),
                (rightEyeX - size / 2f), (rightEyeY - size / 2f),
                (rightEyeX + size / 2f), (rightEyeY - size / 2f)
        };

        return GlGeometryUtils.buildTransformedBuffer(rightxs, faceRegion.width, faceRegion.height, faceRotation, shockScale, shockScale);
    }

    /**
     * Square of side 7 × faceSize around landmark 44, scaled by shockScale like the eye quads. It
     * carries the part layer in the effect composite.
     */
    public ByteBuffer mouthVertices()
    {
        float size = 700 * (faceSize / 100f);

        float []xs = new float[] {
                (mouthX - size / 2f), (mouthY + size / 2f),
                (mouthX + size / 2f), (mouthY + size / 2f),
                (mouthX - size / 2f), (mouthY - size / 2f),
                (mouthX + size / 2f), (mouthY - size / 2f),
        };

        return GlGeometryUtils.buildTransformedBuffer(xs, faceRegion.width, faceRegion.height, faceRotation, shockScale, shockScale);
    }

}

/*
 * Animates a face picture along a 5000 ms timeline: the face zooms in, then a boxed frame
 * sequence, image overlays and title frames enter at fixed millisecond windows. renderFrame turns
 * the render clock into animationTime and advances the two frame agents. On the first pass-0 frame
 * after a reset it builds the face-dependent MatrixAnimator arrays from faceInfo's landmarks.
 * ThuglifeRenderRunnable, posted from onDestroy, then draws each layer through drawMatrices and
 * drawTexture. Pictures and the fixed animators are created in the constructor; start starts them
 * and stop releases them.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.blend.TwoInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import re.vilo.framework.log.Logger2;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ThuglifeFilter extends TwoInputFilter {


    private static final String TAG = ThuglifeFilter.class.getSimpleName();


    /**
     * Must hold a face before the first pass-0 frame after a reset; otherwise updateFaceLayout
     * returns early and the face layout is not retried until resetTiming.
     */
    public YoYoFaceInfo faceInfo;

    PictureInput glassesPicture;
    PictureInput necklacePicture;
    PictureInput cigarettePicture;
    MatrixAnimator[] faceMatrices;
    MatrixAnimator[] headerMatrices;
    MatrixAnimator[] footerMatrices;
    MatrixAnimator[] cigMatrices;
    MatrixAnimator[] necklaceMatrices;
    MatrixAnimator[] cigaretteMatrices;
    MatrixAnimator[] titleMatrices;

    /**
     * Optional; the footer layer is drawn from it only when it is non-null.
     */
    public GpuFramebuffer faceFramebuffer;
    private double lastTime;
    /**
     * Milliseconds into the timeline, recomputed from the clock on each pass-0 frame unless
     * setAnimationTime has pinned it.
     */
    long animationTime = 0;
    private boolean hasAnimationTime = false;
    private boolean usesStartTime = false;
    /**
     * Render-clock seconds at which the timeline started; any value below -1000 means unset, which
     * is the state resetTiming restores.
     */
    private double startOffset = -2000;
    // animation duration and section dividers
    long durationMs = 5000;
    /**
     * The zoom runs from 800 to 1100 ms and the box sequence from 1100 to 1900 ms, so the box
     * agent is given 800 ms of frames.
     */
    private int zoomStartMs = 800;
    private int zoomEndMs = 1100;
    int boxStartMs = 1100;
    private int boxEndMs = 1900;
    // 脸上区
    private int hatStartMs = 1900;
    /**
     * The hat, cuff and cig windows all span 1900 to 2600 ms, so those three layers move in
     * together.
     */
    private int hatEndMs = 2600;
    private int cuffStartMs = 1900;
    private int cuffEndMs = 2600;
    private int cigStartMs = 1900;
    private int cigEndMs = 2600;
    private int glassesStartMs = 2600;
    private int necklaceStartMs = 2800;
    int titleStartMs = 2800;
    private int titleEndMs = 4000;
    private boolean animationStarted = false;

    // //////////////////////////////////////// 常用动画参数
    // zoom in base on face size and position of eye brow
    private float maxScale = 1.5f;
    /**
     * About 0.4533, the face-width share of the frame that the zoom aims for.
     */
    private float targetFaceRatio = 0.68f / 1.5f;
    private float faceScale = 1.0f;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    // some additional compensation of box width and x offset when texture coordinate has more than one box
    private float ratioScale = 1.3f;
    //box 图片在 1:1 附近的缩放系数
    private float boxScaleBase = 1.35f;
    /**
     * With boxScaleBase 1.35, 1/1.35*2 is about 1.4815, so x spans 0.2593 to 0.7407 and y spans
     * 0.2593 to 0.2593 + 0.4815/1.3, which is about 0.6297.
     */
    float[] boxTexCoords = new float[] {
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f,
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f,
            0.5f - ((1.0f - (1/boxScaleBase*2 )) / 2),
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f,
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f,
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f + ((1/boxScaleBase*2) - 1.0f) / ratioScale,
            0.5f - ((1.0f - (1/boxScaleBase*2)) / 2),
            ((1.0f - (1/boxScaleBase*2 )) / 2) + 0.5f + ((1/boxScaleBase*2) - 1.0f) / ratioScale
    };

    //title 图片在 1:1 附近得缩放系数
    private float titleScaleBase = 1.2f;
    /**
     * With titleScaleBase 1.2, 1/1.2*2 is about 1.6667, so x spans 0.1667 to 0.8333 and y spans
     * 0.5 ∓ 0.6667/1.3/2, which is about 0.2436 to 0.7564.
     */
    float[] titleTexCoords = new float[] {
            ((1.0f - 1/titleScaleBase*2 ) / 2) + 0.5f,
            ((1.0f - 1/titleScaleBase*2 ) / ratioScale / 2) + 0.5f,
            0.5f - ((1.0f - 1/titleScaleBase*2 ) / 2),
            ((1.0f - 1/titleScaleBase*2 ) / ratioScale / 2) + 0.5f,
            ((1.0f - 1/titleScaleBase*2 ) / 2) + 0.5f,
            0.5f - ((1.0f - 1/titleScaleBase*2 ) / ratioScale / 2),
            0.5f - ((1.0f - 1/titleScaleBase*2 ) / 2),
            0.5f - ((1.0f - 1/titleScaleBase*2 ) / ratioScale / 2)
    };

    // cigarette
    private float cigaretteSize = 0.8f / 3 * 0.7f;
    // glasses
    private float glassOffset = 0.16f;
    // necklace
    private float necklaceSize = 1.6f / 3;
    /**
     * Frame-sequence players whose renderer output is drawn as the box and title layers.
     */
    MultiPictureFileRenderAgent boxAgent = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent titleAgent = new MultiPictureFileRenderAgent();


    private FilterExtTyp2Cfg filterConfig;


    /**
     * The fragment shader premultiplies RGB by alpha, which matches the GL_ONE,
     * GL_ONE_MINUS_SRC_ALPHA blending in drawTexture.
     */
    public ThuglifeFilter(FilterExtTyp2Cfg filterConfig) {
        super("attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n"
                        + "attribute vec4 inputTextureCoordinate2;\n" + " \n"
                        + "varying vec2 textureCoordinate;\n" + "varying vec2 textureCoordinate2;\n" + " \n"
                        + "void main()\n" + "{\n" + "    gl_Position = position;\n"
                        + "    textureCoordinate  = inputTextureCoordinate.xy;\n"
                        + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" + "}",
                "varying highp vec2 textureCoordinate;\n" + " \n" + "uniform sampler2D inputImageTexture;\n"
                        + " \n" + "void main()\n" + "{\n"
                        + "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);"
                        + "     gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n" + "}");
        this.filterConfig = filterConfig;
        initAnimations();
    }

    public long getAnimationTime() {
        return animationTime;
    }

    /**
     * After this call renderFrame stops deriving animationTime from the clock, so the timeline
     * holds the given value; the log prints the value being replaced.
     */
    public void setAnimationTime(long time) {
        Logger2.e(TAG, " setLastContext:  " + animationTime);
        animationTime = time;
        hasAnimationTime = true;
    }

    /**
     * Sets a resume point: when renderFrame next sets startOffset, it places it so the
     * clock-derived time carries on from this value.
     */
    public void setStartTime(long time) {
        animationTime = time;
        usesStartTime = true;
    }


    /**
     * The pictures are scaled to 250, 400 and 140 pixels, and the agents get spans of 800 and 1200
     * ms. The header and footer sit at normalizeX(298, 375) ≈ 0.5893, with y at normalizeY(313,
     * 375) ≈ -0.6693 and normalizeY(62, 375) ≈ 0.6693. The header's x scale is the negative of the
     * footer's.
     */
    private void initAnimations() {
        // load textures
        glassesPicture = new PictureInput(new GBitmap(GBitmap.loadScaledBitmap(FilterExtCfg.getResource(filterConfig, FilterExtConstant.ThuglifeTexture.glasses.ordinal()), 250, 250)));
        necklacePicture = new PictureInput(new GBitmap(GBitmap.loadScaledBitmap(FilterExtCfg.getResource(filterConfig, FilterExtConstant.ThuglifeTexture.necklace.ordinal()), 400, 400)));
        cigarettePicture = new PictureInput(new GBitmap(GBitmap.loadScaledBitmap(FilterExtCfg.getResource(filterConfig, FilterExtConstant.ThuglifeTexture.cigaretta.ordinal()), 140, 140)));
        boxAgent.setFilePaths(FilterExtCfg.getResources(filterConfig, FilterExtConstant.ThuglifeTexture.box.ordinal()), boxEndMs - boxStartMs);
        titleAgent.setFilePaths(FilterExtCfg.getResources(filterConfig, FilterExtConstant.ThuglifeTexture.title.ordinal()), titleEndMs - titleStartMs);

        headerMatrices = new MatrixAnimator[] { new MatrixAnimator().setTimeRange(glassesStartMs, durationMs).setScale(-0.34666666f, 0.8f / 3, 0, 0).setTranslation(normalizeX(298, 375), normalizeY(313, 375), 0, 0) };
        footerMatrices = new MatrixAnimator[] { new MatrixAnimator().setTimeRange(necklaceStartMs, durationMs).setScale(0.34666666f, 0.8f / 3, 0, 0).setTranslation(normalizeX(298, 375), normalizeY(62, 375), 0, 0) };
        titleMatrices = new MatrixAnimator[] { new MatrixAnimator().setTimeRange(titleStartMs, durationMs).setScale(0.48f, 0.48f, 0, 0).setTranslation(0.5173333f, 0, 0, 0) };
    }


    @Override
    public void start() {
        // Renders frame 0 of both agents at the same 480 and 180 sizes that renderFrame uses
        // later.
        super.start();
        glassesPicture.start();
        necklacePicture.start();
        cigarettePicture.start();
        boxAgent.renderFrame(0, 480, 480);
        titleAgent.renderFrame(0, 180, 180);
    }

    @Override
    public void stop() {
        super.stop();
        titleAgent.release();
        boxAgent.release();
        glassesPicture.stop();
        necklacePicture.stop();
        cigarettePicture.stop();

    }



    @Override
    public void renderFrame(double time, int pass) {
        // Only pass 0 advances the timeline, so a frame rendered in several passes moves it once.
        super.renderFrame(time, pass);
        if (pass == 0) {
            // startOffset is reset when unset or when the clock runs backwards. For example, a
            // first frame at 10.0 s sets it to 10.0, and a frame at 11.5 s then gives
            // animationTime 1500.
            if (startOffset < -1000 || startOffset > time) {
                if (!usesStartTime) startOffset = time;
                else startOffset = time - animationTime * 1.0 / 1000;
            }

            lastTime = time;
            if (!hasAnimationTime) animationTime = (long) ((lastTime - startOffset) * 1000);

            // At 1500 ms the box agent shows 0.4 s. From 1901 ms to durationMs it holds (800 -
            // 1)/1000 = 0.799 s, its last frame.
            if (animationTime >= boxStartMs && animationTime <= boxEndMs) {
                boxAgent.renderFrame((animationTime - boxStartMs) / 1000.0f, 480, 480);
            } else if (animationTime > boxEndMs && animationTime <= durationMs) {
                boxAgent.renderFrame((boxEndMs - boxStartMs - 1) / 1000.0f, 480, 480);
            }

            // Between 4000 and 5000 ms the title holds at (1200 - 1)/1000 = 1.199 s.
            if (animationTime >= titleStartMs && animationTime <= titleEndMs) {
                titleAgent.renderFrame((animationTime - titleStartMs) / 1000.0f, 180, 180);
            } else if (animationTime > titleEndMs && animationTime <= durationMs) {
                titleAgent.renderFrame((titleEndMs - titleStartMs - 1) / 1000.0f, 180, 180);
            }

            // The flag is set before the layout runs, so a frame with no face still uses up this
            // one attempt.
            if (!animationStarted) {
                animationStarted = true;
                updateFaceLayout();
            }
        }
    }

    @Override
    public void setTexture(GpuFramebuffer texture, int textureIndex) {
        super.setTexture(texture, textureIndex);
    }

    @Override
    public void onDestroy() {
        // Hands the compositing pass to ThuglifeRenderRunnable through GlThreadRunner.post.
        GlThreadRunner.post(new ThuglifeRenderRunnable(this));
    }

    /**
     * Makes the next pass-0 frame restart the clock and rebuild the face layout.
     */
    void resetTiming() {
        startOffset = -2000;
        animationStarted = false;
    }

    /**
     * Maps a pixel x in 0..width to -1..1; for example 298 of 375 becomes (298 - 187.5) * 2 / 375
     * ≈ 0.5893.
     */
    private float normalizeX(float x, float width) {
        return (x - width / 2.0f) * 2.0f / width;
    }

    /**
     * Flips the axis, so pixel y 0 maps to 1 and y equal to height maps to -1.
     */
    private float normalizeY(float y, float height) {
        return ((height / 2.0f) - y) * 2.0f / height;
    }

    private void updateFaceLayout() {
        if (faceInfo == null || faceInfo.faceCount <= 0) return;
        // retrieve metaData
        STRect faceRect = faceInfo.faceRect;
        GpuSize size = faceInfo.faceSize;
        STPoint[] points = faceInfo.points106[0].getPoints_array();
        float rollAngle = faceInfo.faceRoll;
        // zoom so the face reaches the target ratio, capped at maxScale
        faceScale = (faceRect.right - faceRect.left) * 1.0f / size.width;
        if (targetFaceRatio > faceScale) {
            faceScale = targetFaceRatio / faceScale;
            if (faceScale > maxScale) faceScale = maxScale;
        } else {
            faceScale = 1;
        }
        // center of face
        float noseX = normalizeX(points[32].getX(), size.width) * faceScale;
        // normalizeX(196, 375) ≈ 0.0453, so the zoomed landmark is shifted to that x.
        offsetX = normalizeX(196, 375) - noseX;
        // With faceScale 1.5, offsetY is 0.5, so the bottom edge y = -1 scaled to -1.5 lands back
        // on -1.
        offsetY = -1.0f - (-1.0f * faceScale);
        // sections
        faceMatrices = new MatrixAnimator[] {
                // original size
                new MatrixAnimator().setTimeRange(0, zoomStartMs),
                // zoom in
                new MatrixAnimator().setTimeRange(zoomStartMs, zoomEndMs).setScale(1, 1, faceScale - 1, faceScale - 1).setTranslation(0, 0, offsetX, offsetY),
                // zoomed
                new MatrixAnimator().setTimeRange(zoomEndMs, durationMs).setScale(faceScale, faceScale, 0, 0).setTranslation(offsetX, offsetY, 0, 0)
        };

        // cigarette
        float rightPupilX = normalizeX(points[87].getX(), size.width) * faceScale;
        float rightPupilY = normalizeY(points[87].getY(), size.height) * faceScale;
        // The same offsets as the face are added so the layer follows the zoomed face.
        rightPupilX += offsetX;
        rightPupilY += offsetY;
        // The first window starts at x = 1 + size and moves by rightPupilX - 1, ending at
        // rightPupilX + size, which is exactly where the second window holds.
        cigMatrices = new MatrixAnimator[] {
                new MatrixAnimator().setTimeRange(cuffStartMs, cuffEndMs).setScale(cigaretteSize, cigaretteSize, 0, 0)
                        .setTranslation(1 + cigaretteSize, rightPupilY - cigaretteSize, rightPupilX - 1, 0),
                new MatrixAnimator().setTimeRange(cuffEndMs, durationMs).setScale(cigaretteSize, cigaretteSize, 0, 0)
                        .setTranslation(rightPupilX + cigaretteSize, rightPupilY - cigaretteSize, 0, 0)
        };

        // glasses
        float leftPupilX = normalizeX(points[52].getX(), size.width) * faceScale;
        float leftPupilY = normalizeY(points[52].getY(), size.height) * faceScale;
        float rightPupilX2 = normalizeX(points[61].getX(), size.width) * faceScale;
        float rightPupilY2 = normalizeY(points[61].getY(), size.height) * faceScale;
        float centerX = (leftPupilX + rightPupilX2) / 2 + offsetX;
        float centerY = (leftPupilY + rightPupilY2) / 2 + offsetY;
        // Half the distance between the two landmarks, plus glassOffset 0.16, serves as the
        // layer's scale.
        float pupilDistance = (float) Math.sqrt(Math.pow(leftPupilY - rightPupilY2, 2) + Math.pow(leftPupilX - rightPupilX2, 2)) / 2 + glassOffset;
        // In the first window the layer drops from y = 1 + pupilDistance to centerY, and the
        // rotation goes from 450 to rollAngle; the second window holds both end values.
        necklaceMatrices = new MatrixAnimator[] {
                new MatrixAnimator().setTimeRange(hatStartMs, hatEndMs).setScale(pupilDistance, pupilDistance, 0, 0)
                        .setRotation(450, -450 + rollAngle)
                        .setTranslation(centerX, 1 + pupilDistance, 0, centerY - (1 + pupilDistance)),
                new MatrixAnimator().setTimeRange(hatEndMs, durationMs).setScale(pupilDistance, pupilDistance, 0, 0)
                        .setRotation(rollAngle, 0).setTranslation(centerX, centerY, 0, 0)
        };

        // necklace
        float neckX = normalizeX(points[16].getX(), size.width) * faceScale;
        float neckY = normalizeY(points[16].getY(), size.height) * faceScale;
        neckX += offsetX;
        // Lowered by necklaceSize (about 0.533) below the landmark.
        neckY = neckY + offsetY - necklaceSize;
        // The layer rises from y = -1 - size by 1 + neckY + size, ending at neckY, where the
        // second window holds.
        cigaretteMatrices = new MatrixAnimator[] { new MatrixAnimator().setTimeRange(cigStartMs, cigEndMs).setScale(necklaceSize, necklaceSize, 0, 0)
                .setTranslation(neckX, -1 - necklaceSize, 0, 1 + neckY + necklaceSize),
                new MatrixAnimator().setTimeRange(cigEndMs, durationMs).setScale(necklaceSize, necklaceSize, 0, 0).setTranslation(neckX, neckY, 0, 0),
        };
    }

    /**
     * Uses the vertically flipped coordinates, the ones used for all picture layers.
     */
    void drawMatrices(MatrixAnimator[] matrices, int texId) {
        drawMatrices(matrices, TextureCoords.getRotation(Rotation.NORMAL, false, true), texId);
    }

    /**
     * Draws only the first animator whose getMappedPoints returns non-null for animationTime, so
     * the order of the array decides which window wins; a null array draws nothing.
     */
    void drawMatrices(MatrixAnimator[] matrices, float[] texCoords, int texId) {
        if (matrices == null) return;
        for (MatrixAnimator m : matrices) {
            float[] points = m.getMappedPoints(animationTime);
            if (points != null) {
                drawTexture(points, texCoords, texId);
                break;
            }
        }
    }

    void drawTexture(float[] vertices, float[] textureCoords, int texId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Each buffer is sized on first use and then cleared and reused, so later arrays must not
        // hold more floats than the first one did.
        if (vertexBuffer != null) vertexBuffer.clear();
        else vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer.asFloatBuffer().put(vertices, 0, vertices.length);
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        if (textureCoordBuffer != null) textureCoordBuffer.clear();
        else textureCoordBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder());
        textureCoordBuffer.asFloatBuffer().put(textureCoords, 0, textureCoords.length);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        // Unit 1 is used and the sampler is pointed at it on each draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}

/*
 * Renders the shock effect: a frozen face image zoomed and shaken, decorated with eye, brow and
 * face outline pictures placed from 106-point face landmarks, between three frame-sequence
 * animations. renderFrame advances the animations, sets intensity, zoom and offset, then calls the
 * base render; onDestroy posts ShockFrameRender, which does the GL drawing with the fields
 * prepared here. The shader outputs premultiplied colour times the mix uniform, and both draw
 * methods blend with ONE, ONE_MINUS_SRC_ALPHA. releaseFrameBuffers drops the frozen frame and face
 * data so the next run picks them again.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.util.GlGeometryUtils;
import re.vilo.framework.log.Logger2;

import com.sensetime.stmobile.model.STPoint;
import com.sensetime.stmobile.model.STRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ShockRenderFilter extends BaseFilter {

    static final String tag = ShockRenderFilter.class.getSimpleName();
    private FilterExtTyp2Cfg config;
    /**
     * The flash animation's current index drives intensity and its elapsed time drives the zoom;
     * fleck and title are only drawn full-screen.
     */
    MultiPictureFileRenderAgent flashAnimation = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent fleckAnimation = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent titleAnimation = new MultiPictureFileRenderAgent();
    /**
     * Static overlay pictures built in loadTextures, started in start and stopped in stop;
     * ShockFrameRender reads their textures.
     */
    PictureInput whiteEyeTexture;
     PictureInput eyeLineTexture;
     PictureInput blackLineTexture;
     PictureInput maskTexture;

    private ByteBuffer baseVertexBuffer;
    /**
     * A 375-wide band from y 215 to 355 in a 375x375 space, turned into a vertex buffer in
     * loadTextures.
     */
    private final float[] baseVertexCoords = {
            0.0f, 215.0f,
            375.0f, 215.0f,
            0.0f, 355.0f,
            375.0f, 355.0f,
    };

    /**
     * Landmark positions in face-image pixels, set by updateFacePoints and turned into quads by
     * the quad methods; they keep their last values when no face is found.
     */
    private float faceWidth;
    private float leftEyeX, leftEyeY, rightEyeX, rightEyeY;
    private float leftBrowX, leftBrowY, rightBrowX, rightBrowY;
    private float faceCenterX, faceCenterY;
    /**
     * Set from faceTracker.faceRoll and passed with every landmark quad to buildTransformedBuffer.
     */
    private float trackedScale;
    /**
     * Pixel size the landmark coordinates refer to, used to map the quads into GL space.
     */
    private GpuSize faceBounds = new GpuSize();

    /**
     * faceScale grows from 1.0 to 1.4 over the first flashDuration of elapsed flash time while
     * faceOffset alternates between -0.02 and 0.02; afterwards they hold at 1.4 and 0.
     */
    float faceScale;
    float faceOffset;
    boolean flipOffset;
    int flashDuration = 150;

    /**
     * currentFrame is the frame drawn as the frozen face and holds a lock released by
     * releaseFrameBuffers; cachedFrame, when the state machine sets it, is frozen instead of the
     * live input.
     */
    public GpuFramebuffer currentFrame;
    public GpuFramebuffer cachedFrame;
    public YoYoFaceInfo faceTracker;

    /**
     * True on flash frames 10 to 23, enabling the intensity-faded mask pass.
     */
    boolean shockActive;
    
    double intensity;
    ByteBuffer quadVertices;
    ByteBuffer texCoordBuffer; //纹理坐标
    /**
     * Location of the mix uniform, filled on the GL thread by ShockProgramInit.
     */
    int mixLocation;

    public ShockRenderFilter(FilterExtTyp2Cfg config) {

        // The fragment shader outputs rgb*a*mix and a*mix, premultiplied colour faded by mix; with
        // mix 0.5 a pixel (1,0,0,1) becomes (0.5,0,0,0.5).
        super("attribute vec4 position;\n" +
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
                        "uniform highp float mix;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     gl_FragColor = vec4(origin.rgb * origin.a * mix, origin.a * mix);\n" +
                        "}");

        this.config = config;

        // Bitmaps are decoded here, in the constructor, on the constructing thread.
        loadTextures();
    }
    


    /**
     * Moves the flash animation to a saved time so a resumed effect continues from the moment the
     * freeze was captured.
     */
    public void setLastContext(long context) {
        flashAnimation.setCurrentAnimationTime(context); // 关键时刻状态保存
        Logger2.verbose(tag, " setLastContext:  " + context);
    }

    private void loadTextures() {

        // Each animation gets the config's resource list for its slot; the second number is passed
        // through to MultiPictureFileRenderAgent.
        flashAnimation.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.ShockTexture.flash.ordinal()), 4000);
        fleckAnimation.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.ShockTexture.fleck.ordinal()), 1500);
        titleAnimation.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.ShockTexture.titleScared.ordinal()), 1500);

        // setup png overlays
        String path;
        path = FilterExtCfg.getResource(config, FilterExtConstant.ShockTexture.whiteEye.ordinal());
        Bitmap bitmap = GBitmap.loadScaledBitmap(path, 30,30);
        whiteEyeTexture = new PictureInput(new GBitmap(bitmap));
        path = FilterExtCfg.getResource(config, FilterExtConstant.ShockTexture.eyeLine.ordinal());
        bitmap = GBitmap.loadScaledBitmap(path, 50,50);
        eyeLineTexture = new PictureInput(new GBitmap(bitmap));
        path = FilterExtCfg.getResource(config, FilterExtConstant.ShockTexture.blackLine.ordinal());
        bitmap = GBitmap.loadScaledBitmap(path,229,229);
        blackLineTexture = new PictureInput(new GBitmap(bitmap));
        path = FilterExtCfg.getResource(config, FilterExtConstant.ShockTexture.mask.ordinal());
        bitmap = GBitmap.loadScaledBitmap(path,375,375);
        maskTexture = new PictureInput(new GBitmap(bitmap));

        baseVertexBuffer = GlGeometryUtils.buildVertexBuffer(baseVertexCoords, 375, 375);
        // Sized as NO_ROTATION's float count times 4 bytes, direct and native-ordered as GL vertex
        // pointers require; writing through the float view leaves the byte buffer's position at 0.
        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(TextureCoords.getRotation(Rotation.NORMAL, false, true));//普通方向，
    }

    @Override
    public void start() {
        super.start();

        if (whiteEyeTexture != null) {
            whiteEyeTexture.start();
        }
        if (eyeLineTexture != null) {
            eyeLineTexture.start();
        }
        if (blackLineTexture != null) {
            blackLineTexture.start();
        }
        if (maskTexture != null) {
            maskTexture.start();
        }
        // Posted because GL calls must run on the GL thread; mix starts at 1.0 so drawQuad renders
        // at full strength.
        GlThreadRunner.post(new ShockProgramInit(this));
    }

    @Override
    public void stop() {

        super.stop();

        // Unlocks the frozen frame before the animations are released.
        releaseFrameBuffers();

        titleAnimation.release();
        flashAnimation.release();
        fleckAnimation.release();

        whiteEyeTexture.stop();
        eyeLineTexture.stop();
        blackLineTexture.stop();
        maskTexture.stop();
    }

    @Override
    public void renderFrame(double frameSeconds, int inputTexture) {
        /**
         *  正常绘制
         */
        // 更新闪光幀
        flashAnimation.renderFrame(frameSeconds, 375, 375);  // 每次调用

        // 更新斑點幀
        fleckAnimation.renderFrame(frameSeconds, 375, 375);  // 每次调用

        // The title renders at 375x140, the other animations at 375x375.
        titleAnimation.renderFrame(frameSeconds, 375, 140);

        // 决定闪烁的时间位置
        updateIntensity(flashAnimation.getCurrentIndex());

        // Linear zoom during the ramp: elapsed 75 gives 1 + 75 / 150 * 0.4 = 1.2.
        if (flashAnimation.getElapsedTime() <= flashDuration) {
            faceScale = 1.0f + ((float) flashAnimation.getElapsedTime() * 1.0f / (float) flashDuration * 0.4f);
            // The sign flips on every render, so the face shifts by 0.02 in clip space alternately
            // left and right.
            faceOffset = flipOffset ? (0 - 0.02f) : 0.02f;
            flipOffset = !flipOffset;
        } else {
            faceScale = 1.4f;
            faceOffset = 0;
        }

        super.renderFrame(frameSeconds, inputTexture);
    }

    @Override
    public void onDestroy() {

        // All GL drawing for the frame is queued here as a ShockFrameRender task.
        GlThreadRunner.post(new ShockFrameRender(this));

    }

    /**
     * Unlocks and drops the frozen frame, clears cachedFrame, rewinds the flash animation and
     * clears face data so updateFacePoints reloads from the detector next time.
     */
    public void releaseFrameBuffers() {

        if ( currentFrame != null ) {
            Logger2.verboseFromCaller( "kim _freezeFrameBuffer reference count: " + currentFrame.getReferenceCount() );
            currentFrame.unlock();
            currentFrame = null;
        }

        cachedFrame = null;
        flashAnimation.reset();
        faceTracker = null;
    }

    // region | 繪製 |

    void drawQuad(ByteBuffer m, ByteBuffer tex, int textureId) {

        // Premultiplied blending to match the shader's output.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        //数据
        //矩阵
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, m);
        //坐标
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, tex);
        // Binds the texture to unit 1 and points the sampler at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        //绘制，采用三角形绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinds and disables blending after each quad so the state does not carry into other
        // draws.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Like drawQuad but sets mix to intensity for this one draw and restores 1.0 afterwards;
     * intensity 0.5 draws the mask at half strength.
     */
    final void drawQuadWithIntensity(ByteBuffer m, ByteBuffer tex, int textureId) {

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUniform1f(mixLocation, (float) intensity);
        //数据
        //矩阵
        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, m);
        //坐标
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        //绘制，采用三角形绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUniform1f(mixLocation, 1.0f);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

    }

    /**
     * Frames 10 to 13 give 0.5, 18 to 20 give 0.6 and other frames from 10 to 23 give 0; e.g. 19
     * gives 0.6 and 15 gives 0. Outside 10 to 23 shockActive is false and intensity keeps its
     * previous value.
     */
    private void updateIntensity(int frameIndex) {
        if (isEffectFrame(frameIndex)) {
            shockActive = true;
            if (frameIndex < 18) {
                if (frameIndex >= 10 && frameIndex <= 13) {
                    intensity = 0.5;
                } else {
                    intensity = 0f;
                }
            }

            if (frameIndex >= 18) {

                if (frameIndex >= 18 && frameIndex <= 20) {
                    intensity = 0.6;
                } else {
                    intensity = 0f;
                }
            }
        } else {
            shockActive = false;
        }
    }

    private boolean isEffectFrame(int frameIndex) {
        return frameIndex >= 10 && frameIndex <= 23;
    }

    /**
     * 描述:启动程序的时候更换一次脸部
     */
    final void updateFacePoints() {

        // 初始化
        if (faceTracker == null) {
            // Created once per run and reused until releaseFrameBuffers clears it; the state
            // machine may inject saved face info instead.
            faceTracker = new YoYoFaceInfo();
            faceTracker.loadFromDetector();
        }

        // 如果有脸部资料
        if (faceTracker.faceCount > 0) {

            STRect rect = faceTracker.faceRect;
            // Only the first face's 106 landmarks are used.
            STPoint[] points = faceTracker.points106[0].getPoints_array();

            trackedScale = faceTracker.faceRoll; // 旋转角度仿射

            // A quarter of the face box width; overlay sizes below are percentages of it, so a
            // 400-pixel face gives 100 and an eye quad 60 pixels wide.
            faceWidth = (rect.right - rect.left) / 4f;// 脸的总长度 左右上下一共四等分

            // Points 104, 105, 73, 76 and 45 anchor the eye, brow and face outline quads.
            leftEyeX = points[104].getX();
            leftEyeY = points[104].getY();

            rightEyeX = points[105].getX();
            rightEyeY = points[105].getY();

            leftBrowX = points[73].getX();
            // Brow anchors are shifted by 10 pixels in y.
            leftBrowY = points[73].getY() + 10;

            rightBrowX = points[76].getX();
            rightBrowY = points[76].getY() + 10;

            faceCenterX = points[45].getX();
            faceCenterY = points[45].getY();

            // 图片背景的尺寸
            faceBounds = new GpuSize(faceTracker.faceSize);
        }

        if (faceBounds == null) {
            faceBounds = new GpuSize(outputSize);
        }

    }

    /**
     * Builds a clip-space quad scaled by faceScale and shifted by faceOffset; at scale 1.4 it
     * spans -1.4 to 1.4, so the frozen face is cropped and enlarged. A new direct buffer is
     * allocated each call.
     */
    public void updateQuadVertices() {
        final float[] quadVertices = new float[]{
                -faceScale + faceOffset, -faceScale,
                faceScale + faceOffset, -faceScale,
                -faceScale + faceOffset, faceScale,
                faceScale + faceOffset, faceScale,
        };

        this.quadVertices = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        this.quadVertices.asFloatBuffer().put(quadVertices);

    }

    /**
     * Eye quads are 60% of faceWidth, centred on the landmark; pixel corners go with faceBounds,
     * trackedScale and faceScale to buildTransformedBuffer.
     */
    public ByteBuffer leftEyeQuad() {
        final float size = 60f * (faceWidth / 100f);
        final float[] tex = new float[] {
                leftEyeX - size / 2f, leftEyeY + size / 2f, // top left
                leftEyeX + size / 2f, leftEyeY + size / 2f, // top right
                leftEyeX - size / 2f, leftEyeY - size / 2f, // bottom left
                leftEyeX + size / 2f, leftEyeY - size / 2f, // bottom right
        };

        return GlGeometryUtils.buildTransformedBuffer(tex, faceBounds.width, faceBounds.height, trackedScale, faceScale, faceScale);
    }

    public ByteBuffer rightEyeQuad() {
        final float size = 60f * (faceWidth / 100f);
        final float[] tex = new float[] {
                rightEyeX - size / 2f, rightEyeY + size / 2f, // top left
                rightEyeX + size / 2f, rightEyeY + size / 2f, // top right
                rightEyeX - size / 2f, rightEyeY - size / 2f, // bottom left
                rightEyeX + size / 2f, rightEyeY - size / 2f, // bottom right
        };

        return GlGeometryUtils.buildTransformedBuffer(tex, faceBounds.width, faceBounds.height, trackedScale, faceScale, faceScale);
    }

    /**
     * Brow quads are 100% of faceWidth.
     */
    public ByteBuffer leftBrowQuad() {
        final float size = 100f * (faceWidth / 100f);
        final float[] tex = new float[] {
                leftBrowX - size / 2f, leftBrowY + size / 2f, // top left
                leftBrowX + size / 2f, leftBrowY + size / 2f, // top right
                leftBrowX - size / 2f, leftBrowY - size / 2f, // bottom left
                leftBrowX + size / 2f, leftBrowY - size / 2f, // bottom right
        };

        return GlGeometryUtils.buildTransformedBuffer(tex, faceBounds.width, faceBounds.height, trackedScale, faceScale, faceScale);
    }

    public ByteBuffer rightBrowQuad() {
        final float size = 100f * (faceWidth / 100f);
        final float[] tex = new float[] {
                rightBrowX - size / 2f, rightBrowY + size / 2f, // top left
                rightBrowX + size / 2f, rightBrowY + size / 2f, // top right
                rightBrowX - size / 2f, rightBrowY - size / 2f, // bottom left
                rightBrowX + size / 2f, rightBrowY - size / 2f, // bottom right
        };

        return GlGeometryUtils.buildTransformedBuffer(tex, faceBounds.width, faceBounds.height, trackedScale, faceScale, faceScale);
    }

    /**
     * 380% of faceWidth, which is 95% of the face box width, centred on point 45.
     */
    public ByteBuffer faceMaskQuad() {
        final float size = 380f * (faceWidth / 100f);
        final float[] tex = new float[] {
                faceCenterX - size / 2f, faceCenterY + size / 2f, // top left
                faceCenterX + size / 2f, faceCenterY + size / 2f, // top right
                faceCenterX - size / 2f, faceCenterY - size / 2f, // bottom left
                faceCenterX + size / 2f, faceCenterY - size / 2f, // bottom right
        };

        return GlGeometryUtils.buildTransformedBuffer(tex, faceBounds.width, faceBounds.height, trackedScale, faceScale, faceScale);
    }

    // endregion | 繪製 |
}

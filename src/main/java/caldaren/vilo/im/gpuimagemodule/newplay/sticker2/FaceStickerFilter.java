/*
 * Animates a face-tracked sticker on a looping 6000 ms timeline and composites it over the camera
 * frame. renderFrame turns the frame time into a millisecond position, lastContext, and advances
 * the two frame-sequence agents. When FaceDetector sees a face, it also sizes, rotates and places
 * the face, hat and body MatrixAnimator layers from smoothed face points; clockLayer keeps the
 * fixed placement set in initLayers. The drawing is done by FaceStickerDrawTask, which onDestroy
 * posts to GlThreadRunner; the task reads these fields and calls drawTexture and drawBuffers.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static android.opengl.GLES20.*;

public class FaceStickerFilter extends BaseFilter {
    private static final String TAG = FaceStickerFilter.class.getSimpleName();

    // 贴纸显示时长
    private double startTime = -2000;
    private double currentTime = 0;
    private int totalDuration = 6000;
    private int hatStartTime = 0;
    private int hatEndTime = totalDuration;
    private int bodyStartTime = 0;
    private int bodyEndTime = 3000;
    private int handEndTime = 4120;
    private int faceEndTime = totalDuration;
    private int clockStartTime = 0;
    private int clockEndTime = totalDuration;

    /**
     * Timeline position in milliseconds, 0 to 5999 after renderFrame's modulo. A value from
     * setLastContext stays fixed, and one from setPendingContext is used once to seed startTime.
     */
    long lastContext = 0;
    private boolean contextSet = false;
    private boolean contextPending = false;

    PictureInput hatSprite, bodySprite;
    FaceFrameBuffers pointSmoother = new FaceFrameBuffers(1);

    MultiPictureFileRenderAgent sweatFrames; //流汗 圆 1000ms
    MultiPictureFileRenderAgent lineFrames; //静帧、线 500
    MatrixAnimator faceLayer; //人脸图 3000
    MatrixAnimator hatLayer; //帽子图
    MatrixAnimator clockLayer;
    MatrixAnimator bodyLayer;

    private ByteBuffer vertexBuffer14;
    private ByteBuffer texCoordBuffer;

    private FilterExtTyp2Cfg config;

    public FaceStickerFilter(FilterExtTyp2Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.config = config;
        initLayers();
    }

    /**
     * Pins the timeline: with contextSet true, renderFrame stops deriving lastContext from elapsed
     * time, so the stickers hold the pose at this millisecond (taken modulo 6000) until reset.
     */
    public void setLastContext(long lastContext) {
        this.lastContext = lastContext;
        contextSet = true;
        Logger2.e(TAG, " setLastContext:  " + lastContext);
    }

    /**
     * When renderFrame next re-initializes startTime, it backdates it by this many milliseconds so
     * playback resumes here instead of at 0.
     */
    public void setPendingContext(long lastContext) {
        this.lastContext = lastContext;
        contextPending = true;
    }

    /**
     * Forces the next renderFrame to restart the timeline and clears the pin and resume flags;
     * lastContext keeps its value until overwritten.
     */
    public void reset() {
        startTime = -2000;
        contextPending = false;
        contextSet = false;
    }

    private void initLayers() {
        // Face spots for smoothing
        pointSmoother.setFaceParams(new float[]{187.5f, 220.f, 60.f, 0.f});

        sweatFrames = new MultiPictureFileRenderAgent();
        sweatFrames.setFilePaths(FilterExtCfg.getResources(this.config, FilterExtConstant.TanOfTrainingTexture.bai_sweat.ordinal()), 1000);

        lineFrames = new MultiPictureFileRenderAgent();
        lineFrames.setFilePaths(FilterExtCfg.getResources(this.config, FilterExtConstant.TanOfTrainingTexture.bai_line.ordinal()), 500);

        hatSprite = new PictureInput(new GBitmap(FilterExtCfg.getResource(this.config, FilterExtConstant.TanOfTrainingTexture.bai_hat.ordinal())));

        bodySprite = new PictureInput(new GBitmap(FilterExtCfg.getResource(this.config, FilterExtConstant.TanOfTrainingTexture.bai_body.ordinal())));

        // faceLayer gets the 0–3000 ms window from bodyStartTime/bodyEndTime, bodyLayer gets
        // 4120–6000 ms from handEndTime/faceEndTime, and hat and clock get the full 0–6000 ms.
        faceLayer = new MatrixAnimator().setTimeRange(bodyStartTime, bodyEndTime);
        bodyLayer = new MatrixAnimator().setTimeRange(handEndTime, faceEndTime);
        hatLayer = new MatrixAnimator().setTimeRange(hatStartTime, hatEndTime);
        // Clock placement in a 375-unit layout: x 187 gives toNdc ≈ -0.0027, y 243 gives
        // toNdcInverted = -111/375 ≈ -0.296, and the scale is 265/375 ≈ 0.707. renderFrame does
        // not change this transform.
        float posX = toNdc(187, 375);
        float posY = toNdcInverted(243, 375);
        clockLayer = new MatrixAnimator().setTimeRange(clockStartTime, clockEndTime).setScale(265 / 375f, 265 / 375f, 0, 0).setTranslation(posX,posY, 0, 0);

    }

    @Override
    public void start() {
        super.start();
        if (hatSprite != null) hatSprite.start();
        if (bodySprite != null) bodySprite.start();
    }

    @Override
    public void stop() {
        super.stop();
        hatSprite.stop();
        bodySprite.stop();
        sweatFrames.release();
        lineFrames.release();
    }

    @Override
    public void renderFrame(double time, int textureIndex) {
        currentTime = time;
        // startTime below -1000 means unset (the -2000 value from construction or reset), and
        // startTime above time means the clock went backwards; either way the timeline restarts.
        // Time is in seconds: with a pending lastContext of 1500 and time 10.0, startTime becomes
        // 8.5, and the 1.5 s elapsed gives lastContext 1500 again.
        if (startTime < -1000 || startTime > time) {
            if (contextPending)
                startTime = time - (lastContext * 1F / 1000);
            else
                startTime = time;
        }

        // Only an unpinned timeline is derived from elapsed time, in milliseconds: 7.25 s elapsed
        // gives 7250.
        if (!contextSet)
            lastContext = (long) ((currentTime - startTime) * 1000);

        // Loops the animation: 7250 % 6000 = 1250. A pinned value is wrapped too.
        lastContext = lastContext % totalDuration;
        // update graphics resources
        sweatFrames.renderFrame(lastContext * 1.0 / 1000, 450, 450);
        lineFrames.renderFrame(lastContext * 1.0 / 1000, 410, 410);
        if (FaceDetector.getInstance().faceCount > 0) {
            pointSmoother.processFrameWithMatrix(FaceDetector.getInstance().getViewport().width, FaceDetector.getInstance().getViewport().height);

            float[] pointBuffer = pointSmoother.getDetectorBuffer();

            // 眼睛 脸型根据距离调整大小
            float eyePos0x = toNdc(pointBuffer[0], 375);
            float eyePos0y = toNdcInverted(pointBuffer[1], 375);
            float eyePos1x = toNdc(pointBuffer[64], 375);
            float eyePos1y = toNdcInverted(pointBuffer[65], 375);
            float facePosX = toNdc(pointBuffer[86], 375);
            float facePosY = toNdcInverted(pointBuffer[87], 375);
            // Half the distance between the two eye points in NDC. It is the face layer's scale;
            // the hat scale is 1.8 times it, and the body scale is 1.3 times the hat scale, i.e.
            // 2.34 times eyeDist.
            float eyeDist = (float) Math.sqrt(Math.pow(eyePos1x - eyePos0x, 2) + Math.pow(eyePos1y - eyePos0y, 2)) / 2;
            float hatScale = eyeDist * 1.8F;
            float bodyScale = hatScale * 1.3F;
            float faceRotate = FaceDetector.getInstance().rollAngle;

            hatLayer.setScale(hatScale, hatScale, 0, 0).setRotation(faceRotate, 0);
            faceLayer.setScale(eyeDist, eyeDist, 0, 0).setRotation(faceRotate, 0);
            bodyLayer.setScale(bodyScale, bodyScale, 0, 0).setRotation(faceRotate, 0);

            // Anchoring: clear the translation, map a chosen image point through the scaled and
            // rotated matrix, then translate by the difference so that point lands on its target.
            // For the hat, image point (115, 291) of 530 maps from about (-0.566, -0.098) in NDC
            // onto the first eye point.
            hatLayer.setTranslation(0, 0, 0, 0);
            float[] dif0 = mapPoint(hatLayer, toNdc(115, 530), toNdcInverted(291, 530));
            hatLayer.setTranslation(eyePos0x - dif0[0], eyePos0y - dif0[1], 0, 0);

            faceLayer.setTranslation(0, 0, 0, 0);
            // The face image center (225, 225 of 450) is NDC (0, 0), placed on the point at
            // indices 86 and 87.
            float[] dif1 = mapPoint(faceLayer, toNdc(225, 450), toNdcInverted(225, 450));
            faceLayer.setTranslation(facePosX - dif1[0], facePosY - dif1[1], 0, 0);

            bodyLayer.setTranslation(0, 0, 0, 0);
            float[] dif2 = mapPoint(bodyLayer, toNdc(205, 410), toNdcInverted(220, 410));
            // Must come after the hat's final translation. The hat image center (265, 265 of 530)
            // is mapped through the placed hat matrix, and body point (205, 220 of 410) is moved
            // onto it, so the body follows the hat.
            float[] dif3 = mapPoint(hatLayer, toNdc(265, 530), toNdcInverted(265, 530));
            bodyLayer.setTranslation(dif3[0] - dif2[0], dif3[1] - dif2[1], 0, 0);

        }

        super.renderFrame(time, textureIndex);
    }

    private float[] mapPoint(MatrixAnimator layer, float inX, float inY) {
        // Uses the matrix from getMatrix(0); if that is null the point is returned unchanged, so
        // the anchor offset becomes target minus input.
        Matrix hatMat = layer.getMatrix(0);
        float[] fs;
        if (hatMat != null) {
            float[] ds = new float[2];
            hatMat.mapPoints(ds, new float[]{inX, inY});
            fs = ds;
        } else {
            fs = new float[]{inX, inY};
        }
        return fs;
    }

    @Override
    public void onDestroy() {
        // Posts the composite pass, which also unlocks and clears inputFramebuffer.
        GlThreadRunner.post(new FaceStickerDrawTask(this));
    }

    /**
     * Draws one quad from four x,y pairs as a triangle strip (mode 5 is GL_TRIANGLE_STRIP), on
     * texture unit 1, with premultiplied-alpha blending. Each call allocates new direct,
     * native-order buffers at 4 bytes per float, as the client-side attribute pointers require
     * direct buffers.
     */
    void drawTexture(float[] points, float[] texCoords, int texture) {
        glEnable(GL_BLEND);
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        vertexBuffer14 = ByteBuffer.allocateDirect(points.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer14.asFloatBuffer().put(points, 0, points.length);
        glVertexAttribPointer(positionAttribLocation, 2, GL_FLOAT, false, 0, vertexBuffer14);

        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4).order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(texCoords, 0, texCoords.length);
        glVertexAttribPointer(texCoordAttribLocation, 2, GL_FLOAT, false, 0, texCoordBuffer);

        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, texture);
        glUniform1i(inputTextureUniformLocation, 1);
        glDrawArrays(5, 0, 4);
        glBindTexture(GL_TEXTURE_2D, 0);
        glDisable(GL_BLEND);
    }

    /**
     * The same quad draw, but from ready-made buffers and with straight-alpha blending
     * (GL_SRC_ALPHA); it is used for the face region from pointSmoother.
     */
    void drawBuffers(ByteBuffer points, ByteBuffer texCoords, int texture) {
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glVertexAttribPointer(positionAttribLocation, 2, GL_FLOAT, false, 0, points);
        glVertexAttribPointer(texCoordAttribLocation, 2, GL_FLOAT, false, 0, texCoords);

        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, texture);
        glUniform1i(inputTextureUniformLocation, 1);
        glDrawArrays(5, 0, 4);
        glBindTexture(GL_TEXTURE_2D, 0);
        glDisable(GL_BLEND);
    }

    /**
     * Maps 0..total onto -1..1: toNdc(0, 375) = -1 and toNdc(375, 375) = 1.
     */
    private float toNdc(float val, float total) {
        return (val - (total / 2)) * 2 / total;
    }

    /**
     * Flipped for y, so pixel row 0 gives +1 and toNdcInverted(375, 375) gives -1.
     */
    private float toNdcInverted(float val, float total) {
        return ((total / 2) - val) * 2 / total;
    }
}

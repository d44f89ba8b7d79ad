/*
 * Plays a looping 6000 ms overlay: the camera frame sits on an animated quad over a full-screen
 * background, a time sequence shows during 0–2000 ms and a hand sequence during 4000–6000 ms.
 * renderFrame derives the millisecond position lastContext from the frame time, or keeps a value
 * pinned through setLastContext. It also advances the three frame-sequence agents. initLayers
 * builds the fixed and phased MatrixAnimator placements once. TimeHandDrawTask, posted by
 * onDestroy, reads these package-visible fields and draws through drawTexture and
 * drawTextureWithBlend.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MatrixAnimator;
import caldaren.vilo.im.gpuimagemodule.newplay.common.MultiPictureFileRenderAgent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static android.opengl.GLES20.*;

public class TimeHandFilter extends BaseFilter {
    private static final String TAG = TimeHandFilter.class.getSimpleName();

    private double startTime = -2000;
    private double currentTime = 0;
    private int totalDuration = 6000;
    private int timeStart = 0;
    private int timeEnd = 2000;
    private int handStart = 4000;
    private int handEnd = totalDuration;

    long lastContext = 0;
    private boolean contextSet = false;
    private boolean contextPending = false;

    MultiPictureFileRenderAgent backgroundFrames = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent timeFrames = new MultiPictureFileRenderAgent();
    MultiPictureFileRenderAgent handRenderer = new MultiPictureFileRenderAgent();

    private ByteBuffer vertexBuffer15;
    private ByteBuffer texCoordBuffer;

    MatrixAnimator hatFrame;
    MatrixAnimator[] handFrames;
    MatrixAnimator handFrame;
    private FilterExtTyp2Cfg config;

    public TimeHandFilter(FilterExtTyp2Cfg config) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
        this.config = config;
        initLayers();
    }

    /**
     * Millisecond timeline position, already wrapped to 0–5999 by the last renderFrame; it has the
     * type that setPendingContext and setLastContext take.
     */
    public long getLastContext() {
        Logger2.e(TAG, " getLastContext:  " + lastContext);
        return lastContext;
    }

    public void setLastContext(long lastContext) {
        this.lastContext = lastContext;
        contextSet = true;
        Logger2.e(TAG, " setLastContext:  " + lastContext);
    }

    public void setPendingContext(long lastContext) {
        this.lastContext = lastContext;
        contextPending = true;
    }

    public void reset() {
        startTime = -2000;
        contextPending = false;
        contextSet = false;
    }

    private void initLayers() {
        // Each sequence's duration equals its window: 6000 ms for the background, and timeEnd -
        // timeStart and handEnd - handStart, both 2000 ms.
        backgroundFrames.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.TanOfTrainingTexture.bai_background.ordinal()), totalDuration);

        timeFrames.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.TanOfTrainingTexture.bai_time.ordinal()), timeEnd - timeStart);

        handRenderer.setFilePaths(FilterExtCfg.getResources(config, FilterExtConstant.TanOfTrainingTexture.bai_hand.ordinal()), handEnd - handStart);

        // Time quad: scale 88/300 ≈ 0.293, centered in x, y = toNdcInverted(320, 375) = -265/375 ≈
        // -0.707. The hand quad below uses 112/300 ≈ 0.373 at y = -235/375 ≈ -0.627.
        hatFrame = new MatrixAnimator().setTimeRange(timeStart, timeEnd).setScale(88 / 300f, 88 / 300f, 0, 0).setTranslation(0, toNdcInverted(320, 375), 0, 0);

        handFrame = new MatrixAnimator().setTimeRange(handStart, handEnd).setScale(112 / 300f, 112 / 300f, 0, 0).setTranslation(0, toNdcInverted(305, 375), 0, 0);

        float initScale = 0.5f;
        // Camera-quad phases: the first, 0–2000 ms, has the default transform. The second,
        // 2000–3000 ms, has scale 1 and no offset, with extra arguments initScale - 1 = -0.5 and y
        // toNdcInverted(281.25, 375) = -0.5, since 375 * (1 - 0.5 / 2) = 281.25. The third holds
        // scale 0.5 at y offset -0.5.
        handFrames = new MatrixAnimator[]{
                new MatrixAnimator().setTimeRange(0, 2000),
                new MatrixAnimator().setTimeRange(2000, 3000).setScale(1f, 1f, initScale - 1f, initScale - 1f).setTranslation(0, 0, 0, toNdcInverted(375 * (1 - initScale / 2), 375)),
                new MatrixAnimator().setTimeRange(3000, totalDuration).setScale(initScale, initScale, 0, 0).setTranslation(0, toNdcInverted(375 * (1 - initScale / 2), 375), 0, 0)
        };
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
        backgroundFrames.release();
        backgroundFrames = null;
        timeFrames.release();
        timeFrames = null;
        handRenderer.release();
        handRenderer = null;
    }

    @Override
    public void renderFrame(double time, int textureIndex) {
        currentTime = time;
        // Restarts when unset (the -2000 value is below -1000) or when time runs backwards. A
        // pending context backdates the start so that elapsed seconds times 1000 equals the
        // pending milliseconds.
        if (startTime < -1000 || startTime > time) {
            if (contextPending)
                startTime = time - (lastContext * 1F / 1000);
            else
                startTime = time;
        }

        if (!contextSet)
            lastContext = (long) ((currentTime - startTime) * 1000);

        // Loops the timeline: 13.5 s elapsed gives 13500 % 6000 = 1500, inside the time sequence's
        // window.
        lastContext = lastContext % totalDuration;
        // update graphics resources
        backgroundFrames.renderFrame(lastContext * 1.0 / 1000, 750, 750);
        timeFrames.renderFrame(lastContext * 1.0 / 1000, 220, 220);
        handRenderer.renderFrame(lastContext * 1.0 / 1000, 280, 280);

        super.renderFrame(time, textureIndex);
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new TimeHandDrawTask(this));
    }

    void drawTexture(float[] points, float[] texCoords, int texture) {
        // Sequences use premultiplied-alpha blending, with source factor GL_ONE.
        drawTextureWithBlend(points, texCoords, texture, GL_ONE);
    }

    /**
     * Copies the four x,y pairs and texture coordinates into new direct, native-order buffers (4
     * bytes per float). It then binds the texture on unit 1 and draws a triangle strip (mode 5),
     * blending with the given source factor over one-minus-source-alpha.
     */
    void drawTextureWithBlend(float[] points, float[] texCoords, int texture, int sourceBlend) {
        glEnable(GL_BLEND);
        glBlendFunc(sourceBlend, GL_ONE_MINUS_SRC_ALPHA);
        vertexBuffer15 = ByteBuffer.allocateDirect(points.length * 4).order(ByteOrder.nativeOrder());
        vertexBuffer15.asFloatBuffer().put(points, 0, points.length);
        glVertexAttribPointer(positionAttribLocation, 2, GL_FLOAT, false, 0, vertexBuffer15);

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
     * Maps 0..total onto 1..-1, flipping y: toNdcInverted(375, 375) = -1.
     */
    private float toNdcInverted(float val, float total) {
        return ((total / 2) - val) * 2 / total;
    }
}

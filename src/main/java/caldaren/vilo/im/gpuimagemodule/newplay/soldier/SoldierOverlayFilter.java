/*
 * A three-input filter that composites the soldier overlay; the draw runs as an OverlayDrawTask
 * posted to the GL thread from onDestroy, using the two picture layers, the point queue and the
 * three inputs. renderFrame keeps a time base and a timeOffset equal to elapsed time times 1000.
 * The group reads that offset through getLastContext and can pin it with setLastContext or seed it
 * with markContext. The pictures are loaded on construction, released and cleared on stop, and
 * loaded again on start.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.graphics.Matrix;
import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.GBitmap;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtCfg;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtConstant;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoldierOverlayFilter extends ThreeInputFilter {
    private static final String TAG = SoldierOverlayFilter.class.getSimpleName();
    private static final String sVertexShader =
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

    private static final String sFragmentShader =
            "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";

    /**
     * Starting below -1000 forces the first renderFrame to set a fresh base.
     */
    private double baseTime = -2000;
    private double currentTime = 0;
    private long timeOffset = 0;

    /**
     * Once setLastContext sets this, renderFrame stops recomputing timeOffset.
     */
    private boolean offsetFixed = false;         /// Manual fix track offset
    private boolean offsetEnabled = false;         /// Enable track time offset

    PictureInput militaryBg;
    PictureInput wordLayer;

    FaceFrameBuffers pointQueue = new FaceFrameBuffers(2);

    private ByteBuffer vertexBuffer9;
    private ByteBuffer texCoordBuffer;
    private FilterExtTyp2Cfg config;

    public SoldierOverlayFilter(FilterExtTyp2Cfg config) {
        super(sVertexShader, sFragmentShader);
        this.config = config;
        initLayers();
    }

    public long getLastContext() {
        Logger2.verbose(TAG, " getLastContext:  " + timeOffset);
        return timeOffset;
    }

    public void setLastContext(long value) {
        timeOffset = value;
        offsetFixed = true;
        Logger2.verbose(TAG, " setLastContext:  " + value);
    }

    /**
     * Unlike setLastContext, this leaves tracking on; the value only moves the base the next time
     * renderFrame resets it.
     */
    public void markContext(long value) {
        timeOffset = value;
        offsetEnabled = true;        // Enable track time offset
    }

    private void initLayers() {
        // Scale is copied at construction and again when start reloads the layers.
        float scale = -FaceDetector.getInstance().scale;
        // Two groups of four values, each ending with the negated scale read above.
        float[] faceIndexes = {246, 180, 66.4f, scale,
                355, 144, 79.5f, scale};
        pointQueue.setFaceParams(faceIndexes);

        // Both pictures are loaded here. stop releases and clears them, and start loads them
        // again through this method.
        militaryBg = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.PoseOfSoldierTexture.militarytraining_bg.ordinal())));
        wordLayer = new PictureInput(new GBitmap(FilterExtCfg.getResource(config, FilterExtConstant.PoseOfSoldierTexture.junzi_word.ordinal())));
    }

    @Override
    public void start() {
        super.start();
        // Layers cleared by stop are loaded again before they are started.
        if (militaryBg == null || wordLayer == null) { initLayers(); }
        if (militaryBg != null) { militaryBg.start(); }
        if (wordLayer != null) { wordLayer.start(); }
    }

    @Override
    public void stop() {
        super.stop();
        // Both pictures must be non-null here, so stop has to follow construction or a start that
        // reloaded them.
        militaryBg.stop();
        militaryBg = null;
        wordLayer.stop();
        wordLayer = null;
    }

    @Override
    public void renderFrame(double sampleTime, int inputTexture) {
        currentTime = sampleTime;
        // The base resets on the first frame and whenever sampleTime runs backwards. With the
        // offset enabled, the base is placed so that elapsed time matches the offset: sampleTime
        // 5.0 and timeOffset 1500 give baseTime 3.5.
        if (baseTime < -1000 || baseTime > sampleTime) {
            if (offsetEnabled) {
                baseTime = sampleTime - timeOffset * 1.0f / 1000;
            } else {
                baseTime = sampleTime;
            }
        }

        if (!offsetFixed) {
            // Continuing the example, (5.0 - 3.5) * 1000 gives 1500 again, so the offset survives
            // a base reset.
            timeOffset = (long) ((currentTime - baseTime) * 1000);
        }
        super.renderFrame(sampleTime, inputTexture);
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new OverlayDrawTask(this));
    }

    /**
     * Maps four x,y points of QUAD_VERTICES through a scale of 0.70133334 by 0.088 and then a
     * shift of -0.85 in y, so a corner at (1, 1) lands at (0.70133334, -0.762). The zero rotation
     * leaves the points unchanged.
     */
    final float[] transformPoints() {
        float[] targets = new float[8];
        Matrix spriteTransform = new Matrix();

        spriteTransform.reset();
        spriteTransform.postScale(0.70133334f, 44f / 500);
        spriteTransform.postTranslate(0, -425f / 500);
        spriteTransform.postRotate(0);
        spriteTransform.mapPoints(targets, QUAD_VERTICES);
        return targets;
    }

    void drawTexturedQuad(float[] vertex, float[] texture, int textureID) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // asFloatBuffer writes through a view, so the byte buffer keeps position 0 and GL reads
        // from the first vertex; each float takes 4 bytes.
        vertexBuffer9 = ByteBuffer
                .allocateDirect(vertex.length * 4)
                .order(ByteOrder.nativeOrder());
        vertexBuffer9.asFloatBuffer().put(vertex, 0, vertex.length);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertexBuffer9);

        texCoordBuffer = ByteBuffer
                .allocateDirect(texture.length * 4)
                .order(ByteOrder.nativeOrder());
        texCoordBuffer.asFloatBuffer().put(texture, 0, texture.length);

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // Unit 1 is used and the sampler uniform is pointed at it, so the two must change
        // together.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        // Four vertices are drawn as a triangle strip, so each array must hold at least eight
        // floats as x,y pairs.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Performs the same blended draw as drawTexturedQuad, but uses the point queue's buffers as
     * given instead of building new ones.
     */
    void drawBufferedQuad(ByteBuffer vertexBuffer, ByteBuffer textureBuffer, int textureID) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
}

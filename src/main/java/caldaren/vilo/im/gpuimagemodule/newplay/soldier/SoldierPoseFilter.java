/*
 * A single-input filter whose onDestroy posts a DrawTask, which draws one textured quad per
 * detected face from face buffers whose parameters are set at construction. renderFrame keeps the
 * same time base and timeOffset scheme as the overlay filter before handing the frame on to the
 * base filter.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;

import java.nio.ByteBuffer;

public class SoldierPoseFilter extends BaseFilter {
    private static final String TAG = SoldierPoseFilter.class.getSimpleName();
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
     * Below -1000, so the first renderFrame always sets a fresh base.
     */
    private double baseTime = -2000;
    private double currentTime = 0;
    private long timeOffset = 0;

    /**
     * While false, renderFrame recomputes timeOffset from the time base on each frame.
     */
    private boolean frozen = false;
    private boolean offsetEnabled = false;          /// Enable track time offset

    FaceFrameBuffers faceBuffers = new FaceFrameBuffers(4);

    public SoldierPoseFilter() {
        super(sVertexShader, sFragmentShader);
        initPoints();
    }

    private void initPoints() {
        float scale = -FaceDetector.getInstance().scale;
        // Four groups of four values, each ending with the negated detector scale as read when the
        // filter is built.
        float[] faceIndexes = {6, 307, 22.05f, scale,
                49, 279, 29.2f, scale,
                103, 252, 38.85f, scale,
                166, 216, 50.6f, scale};
        faceBuffers.setFaceParams(faceIndexes);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void renderFrame(double sampleTime, int inputTexture) {
        currentTime = sampleTime;
        // Resets on the first frame or when sampleTime drops below the base. With offsetEnabled,
        // the base is moved back by timeOffset / 1000, so timeOffset 2000 at sampleTime 10.0 gives
        // baseTime 8.0.
        if (baseTime < -1000 || baseTime > sampleTime) {
            if (offsetEnabled) {
                baseTime = sampleTime - timeOffset * 1.0f / 1000;
            } else {
                baseTime = sampleTime;
            }
        }

        if (!frozen) {
            // Elapsed time since the base, times 1000 and truncated by the long cast: 10.25 - 8.0
            // gives 2250.
            timeOffset = (long) ((currentTime - baseTime) * 1000);
        }
        super.renderFrame(sampleTime, inputTexture);
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new DrawTask(this));
    }

    /**
     * Alpha-blends one quad from the given client-side buffers, read as x,y pairs, with the
     * texture bound on unit 1. Blending and the texture binding are undone afterwards, so later
     * draws start from the same state.
     */
    void drawQuad(ByteBuffer vertexBuffer, ByteBuffer textureBuffer, int textureID) {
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

/*
 * Combines two inputs into one output. RenderTask draws the first input over the whole target and,
 * when a face is detected, draws the second input on top, either into the single pointList region
 * or across the full quad depending on mode. The fragment shader samples only inputImageTexture,
 * so each draw shows whichever texture is bound to unit 1. drawTextures does one alpha-blended
 * quad draw and leaves blending off afterward. The filter does no drawing of its own; onDestroy
 * posts that work to the GL thread.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.wave;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.blend.TwoInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.Rotation;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.util.GlGeometryUtils;
import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BigHeadWaveFilter extends TwoInputFilter {
    private final String filterName = "GPUImageBigHeadWaveCombineFilter";

    private final float[] facePoints = {
            38.0f,338.0f, 338.0f,338.0f,
            38.0f,38.0f,  338.0f,38.0f
    };

    FaceFrameBuffers pointList;
    ByteBuffer textureBuffer;

    /**
     * Compared with BowenBodianFilter.MODE_BOWEN in RenderTask: that mode uses the face region,
     * and any other value uses the full quad.
     */
    int mode = 0;

    public BigHeadWaveFilter(int mode) {
        super("attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "attribute vec4 inputTextureCoordinate2;\n" +
                        " \n" +
                        "varying vec2 textureCoordinate;\n" +
                        "varying vec2 textureCoordinate2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate  = inputTextureCoordinate.xy;\n" +
                        "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");

        this.mode = mode;
        this.init();
    }

    private void init()
    {
        Logger2.verbose(filterName, " init");

        // One group of four values, the same layout DogFilter passes to setFaceParams.
        pointList = new FaceFrameBuffers(1);
        pointList.setFaceParams(new float[]{
                187.5f,233.0f, 79.0f, 0.0f,
        });

        textureBuffer = GlGeometryUtils.buildVertexBuffer(facePoints, 375, 375);

        // Holds the texture coordinates that RenderTask uses for the first input's full-screen
        // draw.
        textureBuffer = ByteBuffer.allocateDirect(TextureCoords.NO_ROTATION.length * 4).order(ByteOrder.nativeOrder());
        textureBuffer.asFloatBuffer().put(TextureCoords.getRotation(Rotation.NORMAL, false, true));
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new RenderTask(this));
    }


    /**
     * The caller must already have the program in use and the output framebuffer active. Texture
     * unit 1 is bound and unbound around one 4-vertex triangle strip.
     */
    void drawTextures(ByteBuffer vertices, ByteBuffer texCoords, int textureId) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        GLES20.glVertexAttribPointer(positionAttribLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glVertexAttribPointer(texCoordAttribLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glDisable(GLES20.GL_BLEND);
    }
}

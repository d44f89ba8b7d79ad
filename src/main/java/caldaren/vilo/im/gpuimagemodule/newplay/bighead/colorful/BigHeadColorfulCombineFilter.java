/*
 * Composites a frame onto a solid background whose color cycles over time. renderFrame picks a
 * palette index from the timestamp, or from a forced timestamp. The posted ColorfulCombineDrawTask
 * then clears to that color, blends each detected face from the first input, and blends the second
 * input into a fixed band on top. The fragment shader premultiplies color by alpha, which is what
 * the ONE, ONE_MINUS_SRC_ALPHA blend expects. Quad corners are given in a 375-unit design space
 * and converted into vertex buffers once, in the constructor.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.bighead.colorful;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.blend.TwoInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.newplay.FaceFrameBuffers;
import caldaren.vilo.im.util.GlGeometryUtils;

import re.vilo.framework.log.Logger2;

import java.nio.ByteBuffer;

public class BigHeadColorfulCombineFilter extends TwoInputFilter {

    private final String filterName = "GPUImageBigHeadColorfulCombineFilter";

    /**
     * Six RGB colors without an alpha byte; colorCount is taken from this length, so adding
     * entries lengthens the cycle automatically.
     */
    int[] colorPalette = {0xff8a8a, 0xfccf46, 0x31d2b7, 0x8c8c8c,
            0x4d65f0, 0xb774ce};

    /**
     * Four x,y corners in the 375 by 375 design space, converted into baseVertexBuffer by
     * initResources.
     */
    private final float[] basePoints = new float[]{38f, 338f, 338f, 338f, 38f, 38f, 338f, 38f};

    /**
     * Band quad in the same design space, ordered left, right, left, right for a four-vertex
     * triangle strip; the draw task places the second input here.
     */
    private final float[] maskPoints = new float[]{33f, 275f, 343f, 275f, 33f, 335f, 343f, 335f};

    /**
     * Built with argument 1, configured once in initResources and processed on every draw by
     * ColorfulCombineDrawTask.
     */
    FaceFrameBuffers colorBatch = new FaceFrameBuffers(1);

    /**
     * Any value above zero replaces the frame timestamp when choosing the color, so a constant
     * value holds one color; -1 or 0 lets live timestamps through.
     */
    public double forcedTimestamp = -1;

    public BigHeadColorfulCombineFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate  = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     lowp vec4 origin = texture2D(inputImageTexture, textureCoordinate);     gl_FragColor = vec4(origin.rgb * origin.a, origin.a);\n}");

        // The vertex buffers and face parameters must exist before the first draw, so they are
        // built in the constructor.
        initResources();
    }

    private void initResources() {

        Logger2.verbose(filterName," init");

        colorBatch.setFaceParams(new float[]{375f / 2, 466f / 2, 158f / 2, 0f});
        baseVertexBuffer = GlGeometryUtils.buildVertexBuffer(basePoints, 375, 375);
        maskVertexBuffer = GlGeometryUtils.buildVertexBuffer(maskPoints, 375, 375);
    }

    private ByteBuffer baseVertexBuffer;
    ByteBuffer maskVertexBuffer;

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new ColorfulCombineDrawTask(this));
    }

    /**
     * Effective timestamp of the latest frame, after any override; ColorfulTieTieFilter copies it
     * into its saved timestamp on event 400.
     */
    public double lastTimestamp = -1;
    private final int colorCount = colorPalette.length;
    /**
     * Length of one color cycle in timestamp units.
     */
    private final int gridSize = 2;
    int currentColorIndex;

    @Override
    public void renderFrame(double timestamp, int textureID) {

        double finalTimestamp = timestamp;
        if(forcedTimestamp>0){
            finalTimestamp = forcedTimestamp;
        }
        lastTimestamp = finalTimestamp;
        // 将输入的时间戳转换为0~2之间的周期值（周期值也为2）
        double normalizedTime = finalTimestamp - (int) (finalTimestamp / gridSize) * gridSize;
        currentColorIndex = (int) (normalizedTime / gridSize * colorCount);
        // Keeps the index from reaching colorCount if rounding lands exactly on the top of the
        // range.
        currentColorIndex = Math.min(currentColorIndex, colorCount - 1);
        Logger2.verbose(filterName," timestamp: "+timestamp+"  currSelectIndex:"+currentColorIndex);


        // The parent still receives the original timestamp; the override only affects the color
        // choice.
        super.renderFrame(timestamp, textureID);
    }

    /**
     * Draws one textured four-vertex strip from texture unit 1. vertex_buffer holds positions and
     * Coord_buffer holds texture coordinates, both as x,y float pairs.
     */
    void drawBlended(ByteBuffer vertex_buffer, ByteBuffer Coord_buffer, int framebuf_textureID) {

        // 启用blend混合
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source factor is ONE because the fragment shader already multiplied color by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA); // blending


        GLES20.glVertexAttribPointer(this.positionAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, vertex_buffer);
        GLES20.glVertexAttribPointer(this.texCoordAttribLocation, 2,
                GLES20.GL_FLOAT, false, 0, Coord_buffer);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuf_textureID);
        GLES20.glUniform1i(inputTextureUniformLocation, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 解绑纹理贴图，以免影响后续Filter
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // 禁用混合
        GLES20.glDisable(GLES20.GL_BLEND);
    }
}

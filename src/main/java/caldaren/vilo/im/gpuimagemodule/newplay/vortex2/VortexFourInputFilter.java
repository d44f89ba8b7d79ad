/*
 * Holds the shaders and state for a four-texture zoom drawn by VortexFourInputDrawTask: key-frame
 * scale percentages, per-layer interpolators, the cycle length and the timing fields used to
 * derive a millisecond context. renderFrame records frame times before the base render, and
 * onDestroy queues the draw task on the GL thread. setLastContext pins the context, so the draw
 * task stops deriving it from time.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.vortex2;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.render.TextureRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import re.vilo.framework.log.Logger2;

public class VortexFourInputFilter extends TextureRenderer
{
    private final String filterName = "GPUImageVortexFourInputFilter";

    /**
     * Starting scale in percent for each of the four layers; the draw task animates layer i toward
     * keyFrames[i+1].
     */
    int[] keyFrames = new int[]{3, 12, 40, 122};
    /**
     * End scale in percent for the last layer.
     */
    int loopFrames = 160;
    /**
     * One interpolator per layer, applied to the cycle fraction; LinearInterpolator returns its
     * input unchanged.
     */
    Interpolator[] interpolators =  new Interpolator[]{new LinearInterpolator(), new LinearInterpolator(), new LinearInterpolator(), new LinearInterpolator()};
    /**
     * Length of one zoom cycle in milliseconds; after each cycle the textures shift one layer
     * outward.
     */
    long durationMs = 1200;

    public VortexFourInputFilter()
    {
        // The vertex shader forwards four coordinate sets, but the fragment shader samples only
        // inputImageTexture at the first set, so each draw shows the single texture bound for it.
        super(
                " attribute vec4 position;\n" +
                        " attribute vec4 inputTextureCoordinate;\n" +
                        " attribute vec4 inputTextureCoordinate2;\n" +
                        " attribute vec4 inputTextureCoordinate3;\n" +
                        " attribute vec4 inputTextureCoordinate4;\n" +
                        " \n" +
                        " varying vec2 textureCoordinate;\n" +
                        " varying vec2 textureCoordinate2;\n" +
                        " varying vec2 textureCoordinate3;\n" +
                        " varying vec2 textureCoordinate4;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     gl_Position = position;\n" +
                        "     textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "     textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                        "     textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                        "     textureCoordinate4 = inputTextureCoordinate4.xy;\n" +
                        " }",

                "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}"
        );
        initBuffer();
    }

    /**
     * Smallest frame time seen, which is the zero point of the derived context; -1 means no frame
     * has been seen yet.
     */
    double minTime = -1;
    double currentTime = 0;
    long lastContext = 0;
    /**
     * Set only by setLastContext and never cleared in this class, so once pinned, the draw task
     * keeps reusing that context.
     */
    boolean contextSet = false;

    public long getLastContext()
    {
        Logger2.verbose(filterName, " getLastContext:  " + lastContext);
        return lastContext;
    }


    public void setLastContext(long context)
    {
        lastContext = context;
        contextSet = true;
        Logger2.verbose(filterName, " setLastContext:  " + lastContext);
    }


    /**
     * 初始化显示顶点值
     */
    private void initBuffer()
    {
        Logger2.verbose(filterName, " init~~");

        // Allocated up front so the draw task can clear it before replacing it for each layer.
        vertexBuffer18 = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4).order(
                ByteOrder.nativeOrder());
        vertexBuffer18.asFloatBuffer().put(QUAD_VERTICES, 0, QUAD_VERTICES.length);
    }

    @Override
    public void renderFrame(double frameTime, int frameIndex)
    {
        currentTime = frameTime;
        if (minTime < 0 || minTime > frameTime) {
            minTime = frameTime;
        }

        super.renderFrame(frameTime, frameIndex);
    }

    ByteBuffer vertexBuffer18;

    @Override
    public void onDestroy()
    {
        GlThreadRunner.post(new VortexFourInputDrawTask(this));
    }
}

package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Two-input alpha blend: input 0 is the base, input 1 (the mask) is laid over it by its own alpha
 * times mixturePercent. With mixturePercent 0 the base is kept, with 1 the overlay covers it where
 * it is opaque. The draw waits until both inputs have delivered a frame.
 */
public class AlphaFilter extends BaseFilter {
    private static final String ALPHA_VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    private static final String ALPHA_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "uniform lowp float mixturePercent;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = vec4(mix(textureColor.rgb, textureColor2.rgb, textureColor2.a * mixturePercent), textureColor.a);\n" +
            "}";

    int mixturePercentLocation;
    int maskTexCoordAttribLocation;
    int maskSamplerLocation;
    GpuFramebuffer maskFramebuffer;
    /**
     * Coordinates of the second input; the same as the first until setTextureCoords.
     */
    ByteBuffer maskTexCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.coords.length * 4).order(ByteOrder.nativeOrder());
    private boolean firstReady = false;
    private boolean secondReady = false;

    public AlphaFilter() {
        super(ALPHA_VERTEX_SHADER, ALPHA_FRAGMENT_SHADER);
        maskTexCoordBuffer.asFloatBuffer().put(TextureCoords.coords);
    }

    @Override
    public void start() {
        super.start();
        // Both lookups need the linked program, so they are queued after InitProgramTask.
        GlThreadRunner.post(new MixtureInitTask(this));
        GlThreadRunner.post(new MaskInitTask(this));
    }

    /**
     * Weight of the second input, 0 to 1. The uniform is looked up by name when the task runs,
     * so this works before the program is linked.
     */
    public void setAlpha(float alpha) {
        setFloatByName("mixturePercent", alpha);
    }

    public void setMix(float mix) {
        setAlpha(mix);
    }

    public void setStrength(float strength) {
        setAlpha(strength);
    }

    /**
     * Replaces the second input's 8 texture coordinates (4 vertices in strip order).
     */
    public void setTextureCoords(float[] coords) {
        maskTexCoordBuffer.asFloatBuffer().put(coords, 0, 8);
    }

    /**
     * Index 0 is the base, any other index the overlay. A frame replacing one that was never drawn
     * gives that one's lock back.
     */
    @Override
    public void setTexture(GpuFramebuffer frameBuffer, int targetIndex) {
        if (targetIndex == 0) {
            if (inputFramebuffer != null) {
                inputFramebuffer.unlock();
            }
            inputFramebuffer = frameBuffer;
            inputFramebuffer.lock();
        } else {
            if (maskFramebuffer != null) {
                maskFramebuffer.unlock();
            }
            maskFramebuffer = frameBuffer;
            maskFramebuffer.lock();
        }
    }

    /**
     * Marks the input ready; once both are, the blend is drawn and the targets are told.
     */
    @Override
    public void renderFrame(double timestamp, int targetIndex) {
        if (targetIndex == 0) {
            firstReady = true;
        } else {
            secondReady = true;
        }
        if (firstReady && secondReady) {
            firstReady = false;
            secondReady = false;
            super.renderFrame(timestamp, targetIndex);
        }
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new MixtureDrawTask(this));
    }
}

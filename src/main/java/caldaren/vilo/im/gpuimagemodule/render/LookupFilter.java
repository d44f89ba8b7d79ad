/*
 * Recolours each pixel through a lookup image given as a second input. start() runs the base start
 * and then queues SecondLocationTask on the GL thread; stop() also stops the lookup source, if one
 * was set. onDestroy() does not run the inherited version; it posts SecondDrawTask to the GL
 * thread.
 */
package caldaren.vilo.im.gpuimagemodule.render;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.render2.FramePipeline;
import caldaren.vilo.im.gpuimagemodule.render2.PictureInput;

/**
 * Colour lookup (LUT) filter: the second input is a 512x512 lookup image of 8x8 tiles, one per
 * blue level, each a 64x64 red/green table. Until the lookup image has a framebuffer the input
 * passes through unchanged.
 */
public class LookupFilter extends BaseFilter {
    /**
     * Example with blue 0.5: blueColor is 31.5, so tile 31 sits at column 7, row 3, and tile 32 at
     * column 0, row 4. The two samples are mixed half and half by fract(31.5). The half-texel
     * offsets keep red and green from 0 to 1 on texel centres inside one 64-pixel tile. Alpha
     * comes from the input.
     */
    private static final String LOOKUP_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp float blueColor = textureColor.b * 63.0;\n" +
            "\n" +
            "    highp vec2 quad1;\n" +
            "    quad1.y = floor(floor(blueColor) / 8.0);\n" +
            "    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n" +
            "\n" +
            "    highp vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blueColor) / 8.0);\n" +
            "    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n" +
            "\n" +
            "    highp vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n" +
            "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n" +
            "\n" +
            "    highp vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n" +
            "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n" +
            "\n" +
            "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n" +
            "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n" +
            "\n" +
            "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "    gl_FragColor = vec4(newColor.rgb, textureColor.w);\n" +
            "}";

    /**
     * Source of the lookup image; started with this filter.
     */
    FramePipeline secondFilter;
    int secondTextureLocation;

    public LookupFilter() {
        super(VERTEX_SHADER, LOOKUP_FRAGMENT_SHADER);
    }

    /**
     * Only stores the source; it is not started here.
     */
    public void setLookupInput(PictureInput lookupInput) {
        secondFilter = lookupInput;
    }

    @Override
    public void start() {
        super.start();
        // Queued after super.start() returns, so it runs behind any task that call posted.
        GlThreadRunner.post(new SecondLocationTask(this));
    }

    @Override
    public void stop() {
        super.stop();
        // Null when setLookupInput was never called; then only the base filter stops.
        if (secondFilter != null) {
            secondFilter.stop();
        }
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new SecondDrawTask(this));
    }
}

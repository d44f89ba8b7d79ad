package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;

/**
 * Scales colour saturation around the pixel's luminance: 0 gives grey, 1 keeps the input, above 1
 * strengthens the colours.
 */
public class SaturationFilter extends BaseFilter {
    private static final String SATURATION_FRAGMENT_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float saturation;\n" +
            "\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
            "}";

    float saturation = 1.0f;
    int saturationLocation = -1;

    public SaturationFilter() {
        super(VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void start() {
        super.start();
        GlThreadRunner.post(new SaturationInitTask(this));
    }

    /**
     * Takes effect on the next draw.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void onDestroy() {
        GlThreadRunner.post(new ScalarUpdateTask(this));
    }

    /**
     * The plain draw, run by ScalarUpdateTask after the uniform is set.
     */
    void onDestroySuper() {
        super.onDestroy();
    }
}

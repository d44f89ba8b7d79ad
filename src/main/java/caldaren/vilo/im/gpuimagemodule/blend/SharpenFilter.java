/*
 * Builds a two-stage group in which a GaussianBlurFilter's output feeds input 1 of a
 * TwoInputFilter. That filter mixes its input 0 with the blurred image by an intensity weight, and
 * it is the group's last stage. start sets the weight to 1.0.
 */
package caldaren.vilo.im.gpuimagemodule.blend;

import java.util.Vector;

/**
 * performs a sharpening operation on the input source.
 *
 */
public class SharpenFilter extends caldaren.vilo.im.gpuimagemodule.filter.FilterGroup {

    private caldaren.vilo.im.gpuimagemodule.filter.GaussianBlurFilter sharpenFilter;

    private TwoInputFilter mixFilter;

    public SharpenFilter(float size) {
        sharpenFilter = new caldaren.vilo.im.gpuimagemodule.filter.GaussianBlurFilter(size);
        addFilter(sharpenFilter);

        // For each pixel the result is input0.rgb * intensity + blurred.rgb * (1 - intensity),
        // with alpha taken from input 0; an intensity of 0.75 gives three parts input 0 to one
        // part blur.
        mixFilter = new TwoInputFilter(
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        " \n" +
                        "uniform lowp float intensity;\n" +
                        "void main()\n" +
                        "{\n" +
                        "     lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     lowp vec3 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2).rgb;" +
                        "     gl_FragColor = vec4(sharpImageColor.rgb * intensity + blurredImageColor * (1.0 - intensity), sharpImageColor.a);\n" +
                        "}\n");
        addFilter(mixFilter);
        sharpenFilter.addTargetAt(mixFilter, 1);

        // Both lists are rebuilt so that each holds exactly the blur filter and the mix filter, in
        // that order.
        filters = new Vector<>();
        filters.add(sharpenFilter);
        filters.add(mixFilter);

        targets2 = new Vector<>();
        targets2.add(sharpenFilter);
        targets2.add(mixFilter);

        nextFilter = mixFilter;
    }

    @Override
    public void start() {
        super.start();
        // This runs after super.start, so any intensity set before start is replaced by 1.0, a
        // value that gives the blurred image no weight.
        setIntensity(1.0f);
    }

    public void setIntensity(float intensity) {
        mixFilter.setFloatByName("intensity", intensity);
    }
}

/*
 * Shows a wrapped filter's output and the unprocessed input side by side. For x below 0.5 the
 * shader reads inputImageTexture2 at the same coordinates, and for the rest it reads
 * inputImageTexture mirrored horizontally. Both filters receive each frame.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.blend.TwoInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

import java.util.Vector;

public class SplitScreenFilter extends FilterGroup {
    public SplitScreenFilter(NoOpFramebufferOutput filter) {
        TwoInputFilter twoInputFilter = new TwoInputFilter(
                "varying highp vec2 textureCoordinate;\n" +
                        "varying highp vec2 textureCoordinate2;\n" +
                        " \n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform sampler2D inputImageTexture2;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "     if (textureCoordinate.x < 0.5)\n" +
                        "           gl_FragColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                        "     else\n" +
                        "           gl_FragColor = texture2D(inputImageTexture, vec2(1.0 - textureCoordinate2.x, textureCoordinate2.y));\n" +
                        "}"
        );
        twoInputFilter.start();
        addFilter(twoInputFilter);
        addFilter(filter);

        targets2 = new Vector<>();
        targets2.add(twoInputFilter);
        targets2.add(filter);

        // The wrapped filter feeds the blend's second input.
        filter.addTargetAt(twoInputFilter, 1);
        // Mirroring example: where textureCoordinate2.x is 0.75, the shader samples the input at
        // 1.0 - 0.75 = 0.25.
        nextFilter = twoInputFilter;
    }
}

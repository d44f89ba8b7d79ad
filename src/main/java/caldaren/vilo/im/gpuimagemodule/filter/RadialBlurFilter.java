/*
 * Blends the input with a Gaussian-blurred copy, shifting toward the blur with distance from a
 * centre point. Each frame goes to both the blur filter and the blend shader. The blur's output
 * feeds the shader's second input, and the shader's output leaves the group. The shader computes
 * blurIntensity = clamp(min + (distance / radialFactor) * (max - min), 0, 1).
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.blend.TwoInputFilter;
import caldaren.vilo.im.gpuimagemodule.sticker.GPoint;

import java.util.Vector;

// 径向模糊

/**
 * 继承自FilterGroup：先对图片进行高斯模糊，然后经过TwoInputFilter将高斯模糊和原图融合
 */

public class RadialBlurFilter extends FilterGroup {
    private GaussianBlurFilter blurFilter = new GaussianBlurFilter(5);
    private TwoInputFilter radialShader;

    public RadialBlurFilter() {
        super();
        addFilter(blurFilter);

        radialShader = new TwoInputFilter(
                " varying highp vec2 textureCoordinate;\n" +
                        " varying highp vec2 textureCoordinate2;\n" +
                        " \n" +
                        " uniform sampler2D inputImageTexture;\n" +
                        " uniform sampler2D inputImageTexture2;\n" +
                        " \n" +
                        " uniform highp vec2 radialCenter;\n" +
                        " uniform highp float radialFactor;\n" +
                        " uniform highp float minBlurLevel;\n" +
                        " uniform highp float maxBlurLevel;\n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     lowp vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     lowp vec4 blurredImageColor = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                        "     \n" +
                        "     highp float dist = distance(radialCenter, textureCoordinate) / radialFactor;\n" +
                        "     lowp float blurIntensity = clamp(minBlurLevel + dist * (maxBlurLevel - minBlurLevel), 0.0, 1.0);\n" +
                        "     \n" +
                        "     gl_FragColor = mix(sharpImageColor, blurredImageColor, blurIntensity);\n" +
                        " }"
        );
        addFilter(radialShader);

        // Frames entering the group are sent to both filters listed here.
        targets2 = new Vector<>();
        targets2.add(blurFilter);
        targets2.add(radialShader);
        // Index 1 makes the blurred output the second input of the blend shader.
        blurFilter.addTargetAt(radialShader, 1);
        // Marks the shader as the group's output stage.
        nextFilter = radialShader;

        start();
        setMinBlurLevel(0.5f);
        setMaxBlurLevel(1.0f);
        // Defaults: radialFactor = sqrt(0.64^2 + 0.47^2) ≈ 0.794, so intensity is 0.5 at the
        // centre, about 0.75 at distance 0.397 and 1.0 from 0.794 outward.
        GPoint radialCenterPoint = new GPoint(0.64f, 0.37f);
        GPoint radialEndPoint = new GPoint(0.00f, 0.84f);
        setRadialRegion(radialCenterPoint, radialEndPoint);
    }

    public void setMinBlurLevel(float minBlurLevel) {
        radialShader.setFloatByName("minBlurLevel", minBlurLevel);
    }

    public void setMaxBlurLevel(float maxBlurLevel) {
        radialShader.setFloatByName("maxBlurLevel", maxBlurLevel);
    }

    public void setRadialRegion(GPoint radialCenter, GPoint radialEndPoint) {
        radialShader.setFloatVec2ByName("radialCenter", radialCenter.x, radialCenter.y);
        // Distance from the centre to the end point. An end point equal to the centre gives 0,
        // which the shader divides by.
        float radialFactor = (float) Math.sqrt(Math.pow(radialEndPoint.x - radialCenter.x, 2) + Math.pow(radialEndPoint.y - radialCenter.y, 2));
        radialShader.setFloatByName("radialFactor", radialFactor);
    }
}

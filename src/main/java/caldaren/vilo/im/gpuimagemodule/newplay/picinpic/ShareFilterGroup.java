package caldaren.vilo.im.gpuimagemodule.newplay.picinpic;

import caldaren.vilo.im.gpuimagemodule.blend.ThreeInputFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;

import java.util.Vector;

/**
 * Picture in picture: every frame goes through three filters side by side; the first fills the
 * frame, the second is shown inside it at two thirds of the size and the third inside that at one
 * third, all centred.
 */
public class ShareFilterGroup extends FilterGroup {
    private static final String PIC_IN_PIC_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "varying highp vec2 textureCoordinate3;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform sampler2D inputImageTexture3;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec2 p2 = (textureCoordinate2 - vec2(1.0 / 6.0)) * 1.5;\n" +
            "    highp vec2 p3 = (textureCoordinate3 - vec2(1.0 / 3.0)) * 3.0;\n" +
            "    if (p3.x >= 0.0 && p3.x <= 1.0 && p3.y >= 0.0 && p3.y <= 1.0) {\n" +
            "        gl_FragColor = texture2D(inputImageTexture3, p3);\n" +
            "    } else if (p2.x >= 0.0 && p2.x <= 1.0 && p2.y >= 0.0 && p2.y <= 1.0) {\n" +
            "        gl_FragColor = texture2D(inputImageTexture2, p2);\n" +
            "    } else {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    }\n" +
            "}";

    private DeferredReleaseFilter firstStage;
    private DeferredReleaseFilter secondStage;
    private ThreeInputFilter combiner;

    public ShareFilterGroup(NoOpFramebufferOutput outer, NoOpFramebufferOutput middle,
                            NoOpFramebufferOutput inner) {
        firstStage = new DeferredReleaseFilter();
        addFilter(firstStage);
        secondStage = new DeferredReleaseFilter();
        addFilter(secondStage);
        combiner = new ThreeInputFilter(PIC_IN_PIC_SHADER);
        addFilter(combiner);
        // The middle one may be the shared neural pipeline, which its owner starts and stops.
        addFilter(outer);
        addFilter(inner);

        firstStage.addTarget(outer);
        firstStage.addTarget(middle);
        firstStage.addTarget(inner);

        outer.addTargetAt(combiner, 0);
        middle.addTargetAt(combiner, 1);
        inner.addTargetAt(combiner, 2);
        combiner.addTarget(secondStage);

        targets2 = new Vector<>();
        targets2.add(firstStage);
        nextFilter = secondStage;
    }
}

/*
 * Optionally forces every output pixel to alpha 1.0; the uniform location comes from
 * OpaqueFilterInitTask, which start posts after the program-init task.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;

public class OpaqueFilter extends BaseFilter {
    int opaqueLocation;

    public OpaqueFilter() {
        super(BaseFilter.IDENTITY_VERTEX_SHADER,
              "  varying highp vec2 textureCoordinate;\n" +
                "  \n" +
                "  uniform sampler2D inputImageTexture;\n" +
                "  uniform lowp int opaque;\n" +
                "  \n" +
                "  void main()\n" +
                "  {\n" +
                "      lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
				"\t   if (opaque == 1)\n" +
                "          gl_FragColor = vec4(textureColor.rgb, 1.0);\n" +
				"      else\n" +
				"          gl_FragColor = textureColor;\n" +
                "  }\n");
    }

    @Override
    public void start() {
        super.start();
        GlThreadRunner.post(new OpaqueFilterInitTask(this));
    }

    /**
     * opaqueLocation is read when this is called, so it holds the real location only after
     * OpaqueFilterInitTask has run.
     */
    public void setOpaque(boolean opaque) {
        setInteger(opaqueLocation, opaque ? 1 : 0);
    }
}

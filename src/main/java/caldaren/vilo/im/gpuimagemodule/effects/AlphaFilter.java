/*
 * A BaseFilter whose shader keeps each pixel's colour, made fully opaque, wherever its alpha is
 * above zero, and writes transparent black elsewhere. Per-frame work goes to AlphaReadbackTask,
 * which may skip the readback, and GL setup goes to AlphaInitTask; both are posted to
 * GlThreadRunner.
 */
package caldaren.vilo.im.gpuimagemodule.effects;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

public class AlphaFilter extends BaseFilter {
    String fragmentShader = null;

    public AlphaFilter(FrameListener listener, GpuSize size) {
        super(listener, size);
        // Example: an input texel (0.2, 0.4, 0.6, 0.01) becomes (0.2, 0.4, 0.6, 1.0), and a texel
        // with alpha 0.0 becomes (0, 0, 0, 0). AlphaInitTask links this source.
        fragmentShader = "varying highp vec2 textureCoordinate;\n" +
                "              uniform sampler2D inputImageTexture;\n" +
                "              \n" +
                "              void main() {\n" +
                "                  highp vec4 origin = texture2D(inputImageTexture, textureCoordinate);\n" +
                "                  highp float alpha = origin.a;\n" +
                "                  if (alpha > 0.0)" +
                "                      gl_FragColor = vec4(origin.r, origin.g, origin.b, 1.0);" +
                "                  else" +
                "                      gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);" +
                "              }";
    }

    @Override
    public void renderFrame(final double timestamp, int index) {
        GlThreadRunner.post(new AlphaReadbackTask(this, timestamp));
    }

    @Override
    public void start() {
        GlThreadRunner.post(new AlphaInitTask(this));
    }
    
}

/*
 * Builds a Gaussian blur fragment shader from a radius and keeps the state that the blur draws
 * need: the quad and texture-coordinate buffers, the per-texel step and the location of the step
 * uniform. The shader merges pairs of neighbouring taps into single linear samples on each side of
 * the centre, and BlurPassTask runs it once along x and once along y. setSize recomputes the texel
 * step, and start posts UniformLocationTask to look up the uniform.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.geometry.Vec2;

public class GaussianBlurFilter extends BaseFilter {
	/**
	 * One texel in texture coordinates; it is the step for the horizontal and the vertical draw.
	 */
	Vec2 texelSize;
	int singleStepOffsetLocation;
	public GaussianBlurFilter(float blurRadius) {
		String fragmentShader = buildShader(blurRadius);
		// Assumes a 480 by 480 input until setSize supplies real dimensions.
		texelSize = new Vec2(1.0f / 480.0f, 1.0f / 480.0f);
		vertexBuffer = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4)
				.order(ByteOrder.nativeOrder());
		textureCoordBuffer = ByteBuffer
				.allocateDirect(TextureCoords.DEFAULT.length * 4).order(
						ByteOrder.nativeOrder());
		// The float views share the byte buffers' memory, so writing floats fills the direct
		// buffers later handed to glVertexAttribPointer while the byte buffers stay at position 0.
		vertexBuffer.asFloatBuffer().put(QUAD_VERTICES);
		textureCoordBuffer.asFloatBuffer().put(TextureCoords.DEFAULT);
		vertexShaderSource = "attribute vec4 position;\n"
				+ "attribute vec4 inputTextureCoordinate;\n"
				+ " \n"
				+ "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n"
				+ "{\n" + "    gl_Position = position;\n"
				+ "    textureCoordinate = inputTextureCoordinate.xy;\n" + "}";
		fragmentShaderSource = fragmentShader;
		program = -1;

	}

	@Override
	public void start() {
		super.start();
		// glGetUniformLocation needs the GL context, so the lookup is queued instead of done on
		// the caller's thread.
		GlThreadRunner.post(new UniformLocationTask(this));
	}

	@Override
	public void setSize(GpuSize size) {
		super.setSize(size);
		// For example, a 720 by 1280 input gives steps of about 0.00139 and 0.00078.
		texelSize.x = 1.0f / size.width;
		texelSize.y = 1.0f / size.height;
	}
	@Override
	public void onDestroy() {
		GlThreadRunner.post(new BlurPassTask(this));
	}

	private String buildShader(float blurRadius) {

		// Radii below 1 give a plain copy shader with no singleStepOffset uniform; looking it up
		// then yields -1, which glUniform2f ignores.
		if (blurRadius < 1) {
			return "varying highp vec2 textureCoordinate;\n"
					+ " \n"
					+ "uniform sampler2D inputImageTexture;\n"
					+ " \n"
					+ "void main()\n"
					+ "{\n"
					+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
					+ "}";
		}

		// Number of taps on one side for sigma equal to the radius. For radius 2: sqrt(-8
		// ln(0.00390625 * 5.013)) = sqrt(31.46) = 5.6, floored to 5.
		int range = (int) Math.floor(Math.sqrt(-2.0 * blurRadius * blurRadius
				* Math.log(0.00390625 * Math.sqrt(2.0f * Math.PI * blurRadius
						* blurRadius))));
		// Rounds an odd range up to an even one so the taps split into whole pairs; radius 2
		// becomes 6.
		range += range % 2;
		float[] weight = new float[range + 1];
		float sigma = blurRadius;
		float sig2 = sigma * sigma;
		float sum = 0.0f;
		for (int i = 0; i < range + 1; i++) {
			weight[i] = (float) (1 / Math.sqrt(2.0f * Math.PI * sig2)
					* Math.exp(-i * i / (2.0 * sig2)));
			// Every tap except the centre is sampled on both sides, so it counts twice; after the
			// division the centre plus both sides sum to 1.
			sum += i == 0 ? weight[i] : weight[i] * 2;
		}
		for (int i = 0; i < range + 1; i++) {
			weight[i] = weight[i] / sum;
		}

		// paired samples are merged into one linear fetch; at most 7 offsets are kept
		int x = (range / 2 + range % 2);
		x = Math.min(x, 7);
		// Unlike x, this is not capped, so the second loop below emits the pairs past the seventh
		// and every pair still reaches the shader; radius 2 gives 3 pairs.
		int optimizedIters = (range / 2 + range % 2);
		float[] offsets = new float[x];
		String shader = "uniform sampler2D inputImageTexture;\n"
				+ "uniform highp vec2 singleStepOffset;"
				+ "varying highp vec2 textureCoordinate;\n" + "void main()\n"
				+ "{\n";
		shader += "lowp vec4 sum = vec4(0.0);\n";
		shader += String.format(Locale.US,
				"sum += texture2D(inputImageTexture, textureCoordinate) * %f;\n",
				weight[0]);
		for (int i = 0; i < x; i++) {
			float one = weight[2 * i + 1];
			float two = weight[2 * i + 2];
			float sum1 = one + two;
			// Places the sample between taps 2i+1 and 2i+2 so that linear filtering returns their
			// weighted mix; for radius 2, i = 0 gives about 1.41 texels with a weight of about
			// 0.30.
			float optimizedOffset = (one * (2 * i + 1) + two
					* (2 * i + 2)) / sum1;
			offsets[i] = optimizedOffset;
			// Stops once a pair's weight is negligible; the taps after it are smaller still and
			// are left out.
			if (sum1 < (1.00000e-06))
				break;
			shader += String
					.format(Locale.US, "sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %f) * %f;\n",
							optimizedOffset, sum1);
			shader += String
					.format(Locale.US, "sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %f) * %f;\n",
							optimizedOffset, sum1);
		}
		if (optimizedIters > x) {
			for (int i = x; i < optimizedIters; i++) {
				float one = weight[2 * i + 1];
				float two = weight[2 * i + 2];
				float sum1 = one + two;
				float optimizedOffset = (one * (2 * i + 1) + two
						* (2 * i + 2)) / sum1;
				if (sum1 < (1.00000e-06))
					break;
				shader += String
						.format(Locale.US, "sum += texture2D(inputImageTexture, textureCoordinate.xy + singleStepOffset * %f) * %f;\n",
								optimizedOffset, sum1);
				shader += String
						.format(Locale.US, "sum += texture2D(inputImageTexture, textureCoordinate.xy - singleStepOffset * %f) * %f;\n",
								optimizedOffset, sum1);
			}

		}

		shader += "gl_FragColor = sum;\n" + "}\n";
		return shader;
	}
}

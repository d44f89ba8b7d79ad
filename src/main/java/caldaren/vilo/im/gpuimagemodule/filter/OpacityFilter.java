/*
 * Scales the frame by an opacity value at draw time. setOpacity only stores the value, and the
 * posted OpacityInitTask uploads it to the shader before running the base draw.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import static android.opengl.GLES20.*;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;

public class OpacityFilter extends BaseFilter {
	int opacityLocation;
	/**
	 * Starts at 0, so frames come out fully transparent until setOpacity is called.
	 */
	float opacity = 0;
	
	void onDestroySuper() {
		super.onDestroy();
	}
	
	public OpacityFilter() {
		// Colour and alpha are both multiplied: opacity 0.5 turns (0.8, 0.4, 0.2, 1.0) into (0.4,
		// 0.2, 0.1, 0.5), while values above 1.0 pass the texel unchanged.
		super(BaseFilter.IDENTITY_VERTEX_SHADER,
			  "  varying highp vec2 textureCoordinate;\n" +
			"  \n" +
			"  uniform sampler2D inputImageTexture;\n" +
			"  uniform lowp float opacity;\n" +
			"  \n" +
			"  void main()\n" +
			"  {\n" +
			"      lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
		    "      \n" +
				"\t    if (opacity > 1.0)\n" +
				"      \t\tgl_FragColor = vec4(textureColor.rgb, textureColor.a);\n" +
				"\t\telse\n" +
				"\t\t\tgl_FragColor = vec4(textureColor.rgb * opacity, textureColor.a * opacity);\n" +
			"  }\n");
	}

	@Override
	public void start() {
		super.start();
		glUseProgram(program);
		opacityLocation = glGetUniformLocation(program, "opacity");
	}
	
	@Override
	public void onDestroy() {
		GlThreadRunner.post(new OpacityInitTask(this));
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
}

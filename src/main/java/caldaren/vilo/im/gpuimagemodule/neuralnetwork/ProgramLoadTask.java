/*
 * Builds a layer's program once, on the GL thread, and caches its attribute and sampler locations.
 * Slot 0 uses inputImageTexture and slot i uses inputImageTexture followed by i+1. Three inputs
 * therefore look up inputImageTexture, inputImageTexture2 and inputImageTexture3. A program that
 * is already set (not negative) is left as it is.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.opengl.GLES20;

import com.vallaria.jni.neuralnetwork.NNUtils;

import java.util.Vector;

class ProgramLoadTask implements Runnable
{

	final NeuralLayerFilter filter;

	ProgramLoadTask(NeuralLayerFilter filter)
	{
		this.filter = filter;
	}

	@Override
	public void run()
	{
		if (filter.program < 0)
		{
			filter.program = NNUtils.loadNeuralFilterProgram(filter.filterHandler);

			filter.positionAttribLocation = GLES20.glGetAttribLocation(filter.program, "position");
			filter.texCoordAttribLocation = GLES20.glGetAttribLocation(filter.program, "inputTextureCoordinate");
			filter.inputTextureUniformLocation = GLES20.glGetUniformLocation(filter.program, "inputImageTexture");

			GLES20.glEnableVertexAttribArray(filter.positionAttribLocation);
			GLES20.glEnableVertexAttribArray(filter.texCoordAttribLocation);

			filter.textureLocations = new Vector<Integer>();
			filter.textureLocations.add(filter.inputTextureUniformLocation);
			for (int i = 1; i < filter.inputTextureCount; i++)
			{
				int textureLocation = GLES20.glGetUniformLocation(filter.program, "inputImageTexture" + (i + 1));
				filter.textureLocations.add(textureLocation);
			}
		}
	}
}

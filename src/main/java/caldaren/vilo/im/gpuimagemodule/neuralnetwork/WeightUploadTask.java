/*
 * Uploads one native layer's parameters into the layer's program on the GL thread, then destroys
 * the native handle, which must not be used after this task. Weights, biases and PReLU alphas go
 * to uniforms. Parameter data goes into a nearest-filtered framebuffer texture that is kept as the
 * layer's lastInput.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GPUTextureOptions;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import com.vallaria.jni.neuralnetwork.NNUtils;
import com.vallaria.jni.neuralnetwork.NeuralFilter;

class WeightUploadTask implements Runnable
{

	final NeuralLayerFilter layer;
	final NeuralFilter filter;

	WeightUploadTask(NeuralLayerFilter layer, NeuralFilter filter)
	{
		this.layer = layer;
		this.filter = filter;
	}

	@Override
	public void run()
	{
		// Uniform uploads apply to the program in use, so the program is bound first.
		GLES20.glUseProgram(layer.program);
		// params update(weights and bias)
		if (filter.hasWeight)
		{
			int wLoc = GLES20.glGetUniformLocation(layer.program, "weights");
			NNUtils.loadNeuralFilterWeights(filter.filterHandler, wLoc, filter.weightCompact);
		}

		if (filter.hasBias)
		{
			int bLoc = GLES20.glGetUniformLocation(layer.program, "biases");
			NNUtils.loadNeuralFilterBias(filter.filterHandler, bLoc, filter.biasCompact);
		}

		if (filter.hasParam)
		{
			layer.textureLocation = GLES20.glGetUniformLocation(layer.program, "inputParamTexture");
			GPUTextureOptions paramTextureOptions = new GPUTextureOptions();
			paramTextureOptions.minFilter = GLES20.GL_NEAREST;
			paramTextureOptions.magFilter = GLES20.GL_NEAREST;
			// Locked so the texture stays held until the layer's stop unlocks it. It is bound
			// before the native data load, since GL texture uploads act on the bound texture.
			layer.lastInput = FramebufferCache.fetch(new GpuSize(filter.paramDataWidth, filter.paramDataHeight),
					paramTextureOptions, true);
			layer.lastInput.lock();
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layer.lastInput.textureId);
			NNUtils.loadNeuralFilterData(filter.filterHandler);
		}

		if (filter.hasAlphaPReLU)
		{
			int location = GLES20.glGetUniformLocation(layer.program, "alphaPReLU");
			NNUtils.loadNeuralFilterAlphaPReLU(filter.filterHandler, location);
		}
		// Every load above must run before the handle is destroyed.
		NNUtils.destroyNeuralFilterHandler(filter.filterHandler);
	}
}

/*
 * Wraps one native layer description as a GPU filter. The constructor copies its shaders,
 * parameters, output size and per-slot input flags. Every GL step is posted to the GL thread as a
 * task: start queues the program load, updateFilter the weight upload, setFilterBuffer a weights
 * loader, and renderFrame the draw. The package-private fields are read and written by those
 * tasks. Inputs are locked as they are added and unlocked by the draw task.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.opengl.GLES20;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GPUTextureOptions;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;

import com.vallaria.jni.neuralnetwork.NeuralFilter;

import java.nio.ByteBuffer;
import java.util.Vector;

public class NeuralLayerFilter extends BaseFilter
{

	/**
	 * Number of input sampler uniforms looked up when the program loads.
	 */
	int inputTextureCount = 0;

	/**
	 * Slot index for each entry of inputs, in the same order.
	 */
	Vector<Integer> inputIndices;;

	private boolean nearestSampling = false;

	private byte[] paramData = null;

	private boolean hasParam = false;

	private GpuSize paramSize = null;

	/**
	 * Parameter-data texture bound to unit 0; WeightUploadTask locks it and stop unlocks it.
	 */
	GpuFramebuffer lastInput = null;

	private float[] weights = null;

	private boolean hasWeight = false;

	private boolean weightCompact = false;

	private float[] bias = null;

	private boolean hasBias = false;

	private boolean biasCompact = false;

	int textureLocation;
	/**
	 * Sampler uniform location for each input slot.
	 */
	Vector<Integer> textureLocations;
	
	Vector<GpuFramebuffer> inputs;

	boolean saveNext = false;

	/**
	 * Options for this layer's output framebuffers; nearest filtering when nearestSampling is set.
	 */
	GPUTextureOptions textureOptions = new GPUTextureOptions();

	ByteBuffer filterHandler;

	/**
	 * The layer's own output size from the native description, used in place of outputSize when
	 * drawing.
	 */
	GpuSize outputSize2;
	
	Vector<Boolean> needInputTexture;

	public NeuralLayerFilter(NeuralFilter neuralFilter)
	{
		this.nearestSampling = neuralFilter.nearestSampling;
		this.vertexShaderSource = neuralFilter.vertexShader;
		this.fragmentShaderSource = neuralFilter.fragmentShader;

		this.weights = neuralFilter.weights;
		this.weightCompact = neuralFilter.weightCompact;
		this.hasWeight = neuralFilter.hasWeight;

		this.bias = neuralFilter.bias;
		this.biasCompact = neuralFilter.biasCompact;
		this.hasBias = neuralFilter.hasBias;

		this.hasParam = neuralFilter.hasParam;
		this.paramData = neuralFilter.paramData;
		this.paramSize = new GpuSize(neuralFilter.paramDataWidth,
				neuralFilter.paramDataHeight);

		this.filterHandler = neuralFilter.filterHandler;

		this.inputTextureCount = neuralFilter.inputTextures;
		this.outputSize2 = new GpuSize(neuralFilter.outputWidth,
				neuralFilter.outputHeight);
		needInputTexture = new Vector<Boolean>();
		for (int i = 0; i < neuralFilter.needInputTexture.length; i++)
		{
			needInputTexture.add(neuralFilter.needInputTexture[i]);
		}
		if (this.nearestSampling)
		{
			textureOptions.minFilter = GLES20.GL_NEAREST;
			textureOptions.magFilter = GLES20.GL_NEAREST;
		}
	};

	public void setInputIndices(Vector<Integer> inputIndices)
	{
		this.inputIndices = inputIndices;
	}

	/**
	 * Appends, so calls made before a draw accumulate. Each framebuffer is locked so the cache
	 * does not reuse it before LayerDrawTask unlocks it.
	 */
	public void addInputs(Vector<GpuFramebuffer> texture)
	{
		if (inputs == null)
		{
			inputs = new Vector<GpuFramebuffer>();
		}
		for (int i = 0; i < texture.size(); i++)
		{
			texture.get(i).lock();
			this.inputs.add(texture.get(i));
		}
	}

	@Override
	public void renderFrame(double time, int transformFlags)
	{
		GlThreadRunner.post(new LayerDrawTask(this));
	}

	@Override
	public void start()
	{
		GlThreadRunner.post(new ProgramLoadTask(this));
	}

	public void updateFilter(NeuralFilter neuralFilter)
	{
		GlThreadRunner.post(new WeightUploadTask(this, neuralFilter));
	}

	/**
	 * Shared by all layers, so debug dumps get sequential file names.
	 */
	static int saveCount = 0;
	
	public void setFilterBuffer(ByteBuffer buffer)
	{
		GlThreadRunner.post(new NeuralWeightsLoader(this, buffer));
	}

	@Override
	public void stop()
	{
		super.stop();
		if (lastInput != null)
		{
			lastInput.unlock();
		}
		lastInput = null;
	}
}

/*
 * Runs an image through a neural style model, either on the CPU through a native network handle or
 * on the GPU as a graph of layer filters whose outputs feed each other's inputs. setModel records
 * the item and type under the object lock. setSize stores the output size, flags a rebuild when it
 * changes, then calls updateModel, which reads the model bytes and builds the CPU network or the
 * GPU layers, and then applies the colour transfer. renderFrame picks the path from cpuMode and
 * the special type, and times the first 60 frames after each model update. Frame input and resets
 * are posted as tasks to the GL thread.
 */
package caldaren.vilo.im.gpuimagemodule.neuralnetwork;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;
import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlCapabilities;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.vallaria.jni.avffmpeg.JniByteArray;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.neuralnetwork.NNUtils;
import com.vallaria.jni.neuralnetwork.NeuralNetwork;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.StreamUtil;

public class GPUImageNeuralNetwork extends BaseFilter
{

	/**
	 * Shared instance; getInstance creates it on the first call, and the constructor is private.
	 */
	private static GPUImageNeuralNetwork instance = null;

	/**
	 * Native handle of the CPU network; createCvNetwork destroys the old handle before storing a
	 * new one.
	 */
	private ByteBuffer cvNetworkHandle = null;

	/**
	 * GPU layers in the same order as the native network's layers, because updateNetwork loads
	 * layer j from network.layers[j]; null until createNetwork runs.
	 */
	Vector<NeuralLayerFilter2> layers = null;

	boolean cpuMode = false;

	/**
	 * True when type is 12; it forces the GPU layer path even in cpuMode.
	 */
	boolean isSpecialType = false;

	/**
	 * Run once at the end of the next renderFrame, then cleared.
	 */
	private Runnable pendingTask = null;

	private TieTieItem2 item = null;

	private ModelIndex modelIndex = ModelIndex.none;

	private int type = -1;

	/**
	 * Id of the item whose model bytes were last read; a different id makes updateModel read the
	 * bytes again.
	 */
	private int itemId = -1;

	/**
	 * Source pixels for the colour transfer, sized by textureSize; while this is null,
	 * applyColorTransfer does nothing.
	 */
	byte[] pixelData = null;

	GpuSize textureSize = new GpuSize();

	/**
	 * Set by setSize when the size changes, and cleared by updateModel once it has acted on it.
	 */
	private boolean needRebuild = false;

	int videoType = 0;

	/**
	 * Index of the layer that receives the colour-transfer weights; -1 disables the transfer.
	 */
	private int ctIndex = -1;

	/**
	 * Native colour-transfer handle; updateNetwork destroys the previous handle when it takes a
	 * new one.
	 */
	private ByteBuffer ctInfo = null;

	/**
	 * Reused RGBA read-back buffer of width*height*4 bytes, reallocated only when the input size
	 * changes.
	 */
	private byte[] readBuffer = null;

	/**
	 * Frames timed since the last model update; timing stops after 60.
	 */
	int frameCount = 0;

	boolean timingReported = false;

	double totalRenderCost = 0;

	double createCpuCost = 0;

	double createGpuCost = 0;

	double loadParamCost = 0;

	double readParamCost = 0;

	/**
	 * Models the code can build; getModelSize turns each one into the size code passed to the
	 * native builders.
	 */
	public static enum ModelIndex
	{
		none, model86, model114, model179, model181, comic, comicLine
	}

	public static GPUImageNeuralNetwork getInstance()
	{
		if (instance == null)
		{
			instance = new GPUImageNeuralNetwork();
		}
		return instance;
	}

	private GPUImageNeuralNetwork()
	{
		layers = null;
	}

	public void setCpuMode(boolean cpuMode)
	{
		this.cpuMode = cpuMode;
	}

	/**
	 * Does not draw the texture here; it posts a NetworkOutputTask to the GL thread.
	 */
	@Override
	public void setTexture(GpuFramebuffer texture, int textureIndex)
	{
		GlThreadRunner.post(new NetworkOutputTask(this, texture));
	}

	@Override
	public void renderFrame(double time, int transformFlags)
	{
		double debugStart = System.currentTimeMillis();
		if (cpuMode && !isSpecialType)
		{
			renderWithCv(time, transformFlags);
		}
		else
		{
			renderLayers(time, transformFlags);
		}
		// Example: 60 frames totalling 1500 ms give an average of 25 ms. That average is logged
		// and sent, with the creation and parameter costs, as one statistics event. timingReported
		// then stops further timing until updateModel resets it.
		if (!timingReported)
		{
			totalRenderCost += (System.currentTimeMillis() - debugStart);
			frameCount++;
			if (frameCount == 60)
			{
				timingReported = true;
				double average = totalRenderCost / frameCount;
				GlLog.logInfo("upload neural render cost:" + average + " cpu:"
						+ cpuMode + " type:" + GlCapabilities.renderer);
				GlLog.logInfo("upload neural size:" + outputSize + " mode type:"
						+ getModelSize(modelIndex));
				GlLog.logInfo("upload neural create cpu cost:"
						+ createCpuCost
						+ " gpu cost:"
						+ createGpuCost
						+ " load param cost:"
						+ loadParamCost
						+ " read param cost:" + readParamCost);
				BaseStatisticsAgent.sendEventWithPairs(21062, "cpuMode",
						cpuMode ? "1" : "0", "renderer",
						GlCapabilities.renderer, "renderWidth", outputSize.width
								+ "", "renderHeight", outputSize.height + "",
						"modeType", getModelSize(modelIndex) + "", "renderCost",
						(int) average + "", "createCPUNetwork",
						(int) createCpuCost + "", "createGPUNetwork",
						((int) createGpuCost) + "", "readGPUParam",
						((int) readParamCost) + "", "loadGPUParam",
						((int) loadParamCost) + "", "videoType", videoType
								+ "");
			}
		}

		// Runs after this frame's rendering and is cleared, so it runs only once.
		if (pendingTask != null)
		{
			pendingTask.run();
			pendingTask = null;
		}
		notifyFrameTime(time);
	}

	@Override
	public void setSize(GpuSize size)
	{
		// A rebuild is also flagged when no output size was set yet. The new size is copied and
		// the model is updated for it. The colour transfer runs last, so it uses the ctIndex and
		// ctInfo that updateNetwork just set.
		if (size == null || outputSize == null
				|| outputSize.width != size.width
				|| outputSize.height != size.height)
		{
			needRebuild = true;
		}
		outputSize = new GpuSize(size.width, size.height);
		updateModel();
		applyColorTransfer();
	}

	/**
	 * Empty: the output size changes only through setSize.
	 */
	@Override
	public void setOutputSize(GpuSize outputSize)
	{}

	/**
	 * Replaces the layer graph. It stops the old layers, wraps each native layer in a filter, then
	 * wires the targets. Each native target is matched by reference against network.layers to find
	 * its index: if layer 0 targets native layer 2, wrapper 0 gets wrapper 2 as its target.
	 * Finally every layer is started.
	 */
	private void createNetwork(NeuralNetwork network)
	{
		releaseLayers();

		Vector<NeuralLayerFilter2> newLayers = new Vector<NeuralLayerFilter2>();
		for (int j = 0; j < network.layers.length; j++)
		{
			NeuralLayerFilter2 layerFilter = new NeuralLayerFilter2(
					network.layers[j]);
			newLayers.add(layerFilter);
		}

		for (int j = 0; j < newLayers.size(); j++)
		{
			Vector layers = network.layers[j].targets;
			for (int k = 0; k < layers.size(); k++)
			{
				for (int i = 0; i < network.layers.length; i++)
				{
					if (layers.get(k) == network.layers[i])
					{
						newLayers.get(j).addTarget(newLayers.get(i));
						break;
					}
				}
			}
		}

		layers = newLayers;
		initLayers();
	}

	/**
	 * Loads parameters by position, so layers must come from a network with the same layer order
	 * and at least as many layers.
	 */
	private void updateNetwork(NeuralNetwork network)
	{
		assert (layers != null);
		// 更新参数
		if (layers != null && layers.size() > 0)
		{
			for (int j = 0; j < layers.size(); j++)
			{
				layers.get(j).loadLayer(network.layers[j]);
			}
		}
		ctIndex = network.ctIndex;
		if (ctInfo != null)
		{
			NNUtils.destroyNeuralFilterCTHandler(ctInfo);
		}
		ctInfo = network.ctInfo;
	}

	public void releaseLayers()
	{
		if (layers != null)
		{
			for (int i = 0; i < layers.size(); i++)
			{
				layers.get(i).stop();
			}
		}
		layers = null;
	}

	public void initLayers()
	{
		if (layers != null)
		{
			for (int j = 0; j < layers.size(); j++)
			{
				layers.get(j).start();
			}
		}
	}

	/**
	 * Renders the layers in list order, so a layer must come after every layer that feeds it. Each
	 * non-last layer hands its outputs to each of its targets and is then released. The first
	 * output of the last layer becomes this filter's output.
	 */
	private void renderLayers(double frameTime, int transformFlags)
	{
		if (layers == null || layers.size() <= 0)
		{
			return;
		}

		for (int i = 0; i < layers.size(); i++)
		{
			NeuralLayerFilter2 layer = layers.get(i);
			layer.renderFrame(frameTime, transformFlags);
			if (i < layers.size() - 1)
			{
				Vector<FrameSink> targets = layer.getTargets();
				for (int k = 0; k < targets.size(); k++)
				{
					NeuralLayerFilter2 nextLayer = (NeuralLayerFilter2) targets
							.get(k);
					nextLayer.propagateInputs(layer.getOutputs());
				}
				layer.release();
			}
			else
			{
				// 获取output
				outputFramebuffer = layer.getOutputs().firstElement();
			}
		}

	}

	public void processRawFrame(byte[] buffer, int width, int height)
	{
		GlThreadRunner.post(new FrameDataCopyTask(this, buffer, width,
				height));
	}

	public void processBitmap(Bitmap bitmap)
	{
		GlThreadRunner.post(new BitmapConvertTask(this, bitmap));
	}

	/**
	 * A reference is taken before posting, so the array is held while the task waits in the queue.
	 */
	public void processJniFrame(JniByteArray array, int width, int height)
	{
		// 先ref
		array.Ref();
		GlThreadRunner.post(new ByteArrayConvertTask(
				this, array, width, height));
	}

	private void applyColorTransfer()
	{
		// The transfer runs only with a valid layer index, a handle and pixel data. It writes into
		// ctInfo, which is then loaded as the weights of layer ctIndex.
		if (ctIndex >= 0 && layers != null && layers.size() > ctIndex
				&& ctInfo != null && pixelData != null)
		{
			YoYoAV.getYoYoAV().colorTransfer(pixelData, textureSize.width,
					textureSize.height, ctInfo);
			layers.get(ctIndex).loadWeights(ctInfo);
		}
	}

	private void createCvNetwork(byte[] buffer)
	{
		if (cvNetworkHandle != null)
		{
			YoYoAV.getYoYoAV().destroyCvNeuralNetworkSy(cvNetworkHandle);
		}
		cvNetworkHandle = YoYoAV.getYoYoAV().generateCvNeuralNetworkSy(buffer,
				outputSize.width, outputSize.height, getModelSize(modelIndex));
	}

	/**
	 * Reads the input framebuffer into readBuffer as RGBA and releases the input. It then runs the
	 * native filter in place on the buffer and uploads the result into a locked framebuffer from
	 * the cache. Example: a 720x1280 input needs 3,686,400 bytes.
	 */
	private void renderWithCv(double time, int transformFlag)
	{
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,
				inputFramebuffer.framebufferId);
		if (readBuffer == null
				|| (readBuffer.length != inputFramebuffer.size.width
						* inputFramebuffer.size.height * 4))
		{
			readBuffer = new byte[inputFramebuffer.size.width
					* inputFramebuffer.size.height * 4];
		}
		ByteBuffer b = ByteBuffer.wrap(readBuffer);
		b.order(ByteOrder.LITTLE_ENDIAN);
		GLES20.glReadPixels(0, 0, inputFramebuffer.size.width,
				inputFramebuffer.size.height, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, b);// 读取像素阵列
		b.rewind();
		inputFramebuffer.unlock();
		inputFramebuffer = null;

		YoYoAV.getYoYoAV().cvnnFilterSy(cvNetworkHandle, readBuffer,
				outputSize.width, outputSize.height, readBuffer);

		outputFramebuffer = FramebufferCache.fetch(outputSize, null, false);
		outputFramebuffer.lock();
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputFramebuffer.textureId);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
				outputSize.width, outputSize.height, 0, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(readBuffer));
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	public void setModel(TieTieItem2 item, int type)
	{
		// Uses the same lock as updateModel, so item and type are read as a pair.
		synchronized (this)
		{
			this.item = item;
			this.type = type;
		}
	}

	public void updateModel()
	{
		byte[] buffers = null;
		boolean oldIndex = true;
		synchronized (this)
		{
			// Type 12 maps to model181 and selects the GPU path.
			if (type == 12)
			{
				isSpecialType = true;
			}
			else
			{
				isSpecialType = false;
			}
			// For filter types 7 and 6 no model bytes are read. The update returns when nothing
			// changed; otherwise it builds with buffers still null.
			if (item.getItem_filter_filter_type() == 7
					|| item.getItem_filter_filter_type() == 6)
			{
				if (!needRebuild
						&& modelIndex == toModelIndex(type))
				{
					return;
				}
				modelIndex = toModelIndex(type);
				itemId = item.getItem_id();
				needRebuild = false;
			}
			else
			{
				// Bytes are reread only on a rebuild or a new item. oldIndex decides whether the
				// whole layer graph is recreated or only its parameters are reloaded. A return
				// below means the same item with no rebuild, or a failed read.
				if (needRebuild || itemId != item.getItem_id())
				{
					buffers = readModelData(item, toModelIndex(type));
					itemId = item.getItem_id();
				}
				if (needRebuild
						|| modelIndex != toModelIndex(type))
				{
					oldIndex = true;
				}
				else
				{
					oldIndex = false;
				}
				modelIndex = toModelIndex(type);
				needRebuild = false;
				if (buffers == null)
				{
					return;
				}
			}
		}

		// Timings are reset so the next 60 frames are measured and reported again.
		createCpuCost = 0;
		createGpuCost = 0;
		loadParamCost = 0;
		readParamCost = 0;
		timingReported = false;
		totalRenderCost = 0;
		frameCount = 0;
		if (cpuMode && !isSpecialType)
		{
			double start = System.currentTimeMillis();
			createCvNetwork(buffers);
			createCpuCost = System.currentTimeMillis() - start;
		}
		else
		{
			GlLog.logInfo("update model " + outputSize + " type:" + modelIndex);
			double start = System.currentTimeMillis();
			NeuralNetwork network = NNUtils.generateNeuralNetwork(buffers,
					outputSize.width, outputSize.height, getModelSize(modelIndex));
			readParamCost = (System.currentTimeMillis() - start);
			// When the model index is unchanged, the existing layers are kept and only
			// updateNetwork runs.
			if (oldIndex)
			{
				GlLog.logInfo("create network");
				double start2 = System.currentTimeMillis();
				createNetwork(network);
				createGpuCost = (System.currentTimeMillis() - start2);
			}

			double start3 = System.currentTimeMillis();
			updateNetwork(network);
			loadParamCost = (System.currentTimeMillis() - start3);
		}
	}

	/**
	 * Type 4 picks model86 or model114 from GlCapabilities.preferredModelIndex; unmapped types
	 * give none.
	 */
	private ModelIndex toModelIndex(int type)
	{
		if (type == 4)
		{
			if (GlCapabilities.preferredModelIndex == 86)
			{
				return ModelIndex.model86;
			}
			else
			{
				return ModelIndex.model114;
			}
		}
		else if (type == 5)
		{
			return ModelIndex.model179;
		}
		else if (type == 7)
		{
			return ModelIndex.comic;
		}
		else if (type == 6)
		{
			return ModelIndex.comicLine;
		}
		else if (type == 12)
		{
			return ModelIndex.model181;
		}
		return ModelIndex.none;
	}

	/**
	 * none, and any value not listed, gives -1.
	 */
	private int getModelSize(ModelIndex modelIndex)
	{
		switch (modelIndex)
		{
		case model86:
			return 86;
		case model114:
			return 114;
		case model179:
			return 179;
		case comic:
			return 1100;
		case comicLine:
			return 1200;
		case model181:
			return 181;
		default:
			return -1;
		}
	}

	/**
	 * model86, model179 and model181 read the first image entry, and model114 reads the second;
	 * other indexes have no path and yield null. On failure, a path containing /resource_ followed
	 * by five digits and an underscore is retried with those digits replaced by the group id. For
	 * example, .../resource_12345_a.bin becomes .../resource_77_a.bin for group 77. Errors are
	 * logged and reported, and null is returned.
	 */
	private byte[] readModelData(TieTieItem2 item, ModelIndex index)
	{
		String urlPath = null;
		if (index == ModelIndex.model86 || index == ModelIndex.model179
				|| index == ModelIndex.model181)
		{
			urlPath = item.getImages().get(0);
		}
		else if (index == ModelIndex.model114)
		{
			urlPath = item.getImages().get(1);
		}
		if (urlPath != null)
		{
			try
			{
				return readModelFile(urlPath);
			}
			catch (Exception e)
			{
				Logger2.logException("YoYoFilterSource", e);
				if (urlPath.matches("^.*/resource_\\d{5}_.*$"))
				{
					urlPath = urlPath.replaceAll("/resource_\\d{5}",
							"/resource_" + item.getGroup_id());
					try
					{
						return readModelFile(urlPath);
					}
					catch (Exception e2)
					{
						Logger2.logException("YoYoFilterSource", e2);
						((BaseApplication) BaseApplication.getAppContext()).reportException(e2);
						GlLog.logInfo("readNeuralNetworkConfig read bytes error");
					}
				}
				else
				{
					((BaseApplication) BaseApplication.getAppContext()).reportException(e);
					GlLog.logInfo("readNeuralNetworkConfig read bytes error");
				}
			}
		}
		GlLog.logInfo("readNeuralNetworkConfig error return null! model index:"
				+ index);
		return null;
	}

	/**
	 * The stream is closed in finally, even when reading throws.
	 */
	private byte[] readModelFile(String urlPath) throws IOException
	{
		InputStream inputStream = ReImageLoader.openStream(urlPath,
				BaseApplication.getAppContext());
		byte[] bytes;
		try
		{
			bytes = StreamUtil.readBytes(inputStream);
		}
		finally
		{
			inputStream.close();
		}
		GlLog.logInfo("readNeuralNetworkConfig bytes size:" + bytes.length);
		return bytes;
	}

	/**
	 * Posts a ResetStateTask carrying back0_front1 to the GL thread.
	 */
	public void setFilterType(int back0_front1)
	{
		GlThreadRunner.post(new ResetStateTask(
				this, back0_front1));
	}
}

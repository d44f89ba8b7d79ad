/*
 * Turns a byte array into a frame. uploadBytes fetches and locks a framebuffer of the given size,
 * posts UploadBytesTask to fill its texture, then notifies targets through NotifyTask, which
 * unlocks it. stop posts ReleaseBytesTask for any framebuffer still held.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.FramebufferCache;
import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

public class ByteBufferInput extends FramePipeline {

	public ByteBufferInput() {
		inputSize = null;
		outputFramebuffer = null;
	}

	public void uploadBytes(byte[] bytes, GpuSize size, double time) {
		inputSize = size;
		outputFramebuffer = FramebufferCache.fetch(inputSize, null, true);
		outputFramebuffer.lock();
		GlThreadRunner.post(new UploadBytesTask(this, bytes));
		notifyTime(time);
	}

	@Override
	public void stop() {
		super.stop();
		GlThreadRunner.post(new ReleaseBytesTask(this));
	}
}

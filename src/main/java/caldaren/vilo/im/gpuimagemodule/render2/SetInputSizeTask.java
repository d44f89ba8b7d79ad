/*
 * Runs on the GlThreadRunner queue after OesTextureInput.setInputSize. It stores the size as
 * inputSize, rewrites the texture coordinates from the current rotation and flips, and sets size,
 * which DrawTask uses to fetch its framebuffer.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.TextureCoords;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import re.vilo.framework.log.Logger2;

class SetInputSizeTask implements Runnable {
	final OesTextureInput input;
	final GpuSize size;

	SetInputSizeTask(OesTextureInput oesInput, GpuSize gpuSize) {
		this.input = oesInput;
		this.size = gpuSize;
	}

	@Override
	public void run() {
		this.input.inputSize = new GpuSize(this.size);
		Logger2.verbose("Alex_test", " resetInputSize w: " + this.input.inputSize.width + " h:" + this.input.inputSize.height);
		this.input.textureBuffer.asFloatBuffer().put(TextureCoords.forRotation(this.input.rotation, this.input.flipHorizontal, this.input.flipVertical));
		this.input.size = new GpuSize(this.input.inputSize.width, this.input.inputSize.height);
	}
}

/*
 * Stores the new rotation and flips on the input, then calls setInputSize with the current
 * inputSize. That posts a SetInputSizeTask, which rebuilds the texture coordinates from them one
 * queue step later.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.extern.Rotation;

class SetRotationTask implements Runnable {
	final boolean flipHorizontal;
	final boolean flipVertical;
	final OesTextureInput input;
	final Rotation rotation;

	SetRotationTask(OesTextureInput oesInput, Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
		this.input = oesInput;
		this.rotation = rotation;
		this.flipHorizontal = flipHorizontal;
		this.flipVertical = flipVertical;
	}

	@Override
	public void run() {
		this.input.rotation = this.rotation;
		this.input.flipHorizontal = this.flipHorizontal;
		this.input.flipVertical = this.flipVertical;
		this.input.setInputSize(this.input.inputSize);
	}
}

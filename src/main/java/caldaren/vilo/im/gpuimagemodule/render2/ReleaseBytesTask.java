/*
 * Posted by ByteBufferInput.stop: unlocks a framebuffer that NotifyTask has not yet released, then
 * clears the field.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class ReleaseBytesTask implements Runnable {
	final ByteBufferInput buffer;

	ReleaseBytesTask(ByteBufferInput buffer) {
		this.buffer = buffer;
	}

	@Override
	public void run() {
		if (this.buffer.outputFramebuffer != null) {
			this.buffer.outputFramebuffer.unlock();
		}
		this.buffer.outputFramebuffer = null;
	}
}

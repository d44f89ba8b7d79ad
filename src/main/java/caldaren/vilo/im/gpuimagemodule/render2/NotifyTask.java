/*
 * Fan-out used by FramePipeline.notifyFrameTime. It gives every target the output framebuffer and
 * its paired index, unlocks the framebuffer and clears the field, and only then asks each target
 * to render at the given time.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class NotifyTask implements Runnable {
	final FramePipeline pipeline;
	final double time;

	NotifyTask(FramePipeline pipeline, double time) {
		this.pipeline = pipeline;
		this.time = time;
	}

	@Override
	public void run() {
		int i = 0;
		for (int i2 = 0; i2 < this.pipeline.targets.size(); i2++) {
			this.pipeline.targets.elementAt(i2).setSize(this.pipeline.outputFramebuffer.size);
			this.pipeline.targets.elementAt(i2).setTexture(this.pipeline.outputFramebuffer, this.pipeline.targetIndices.elementAt(i2).intValue());
		}
		if (this.pipeline.outputFramebuffer != null) {
			this.pipeline.outputFramebuffer.unlock();
		}
		this.pipeline.outputFramebuffer = null;
		// Rendering follows the unlock, so targets draw from the texture they were handed while
		// the source no longer holds it.
		while (i < this.pipeline.targets.size()) {
			this.pipeline.targets.elementAt(i).renderFrame(this.time, this.pipeline.targetIndices.elementAt(i).intValue());
			i++;
		}
	}
}

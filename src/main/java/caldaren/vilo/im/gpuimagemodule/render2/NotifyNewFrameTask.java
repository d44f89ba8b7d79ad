/*
 * Same fan-out as NotifyFrameTimeTask, but always renders with time 0.0. The framebuffer stays
 * locked and assigned, and must be non-null if any target exists.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class NotifyNewFrameTask implements Runnable {
	final FramePipeline pipeline;

	NotifyNewFrameTask(FramePipeline pipeline) {
		this.pipeline = pipeline;
	}

	@Override
	public void run() {
		for (int i = 0; i < this.pipeline.targets.size(); i++) {
			this.pipeline.targets.elementAt(i).setSize(this.pipeline.outputFramebuffer.size);
			this.pipeline.targets.elementAt(i).setTexture(this.pipeline.outputFramebuffer, this.pipeline.targetIndices.elementAt(i).intValue());
			this.pipeline.targets.elementAt(i).renderFrame(0.0d, this.pipeline.targetIndices.elementAt(i).intValue());
		}
	}
}

/*
 * Removes every entry equal to the receiver from targets and drops targetIndices at the same
 * positions, so the two lists stay paired index by index.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

/**
 * Removes a receiver from the parallel target lists, keeping them paired.
 */
class RemoveTargetTask implements Runnable {
	final FramePipeline pipeline;
	final FrameSink receiver;

	RemoveTargetTask(FramePipeline pipeline, FrameSink receiver) {
		this.pipeline = pipeline;
		this.receiver = receiver;
	}

	@Override
	public void run() {
		// The list is walked backwards, so a removal never shifts an entry still to be checked;
		// the match is by identity, not equals.
		for (int i = this.pipeline.targets.size() - 1; i >= 0; i--) {
			if (this.pipeline.targets.get(i) == this.receiver) {
				this.pipeline.targets.remove(i);
				this.pipeline.targetIndices.remove(i);
			}
		}
	}
}

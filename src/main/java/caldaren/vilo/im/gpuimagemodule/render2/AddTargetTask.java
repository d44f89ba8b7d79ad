/*
 * Posted by FramePipeline.addTargetAt so that a sink and its index are appended on the
 * GlThreadRunner queue.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

class AddTargetTask implements Runnable {
	final int at;
	final FramePipeline pipeline;
	final FrameSink receiver;

	AddTargetTask(FramePipeline pipeline, FrameSink receiver, int at) {
		this.pipeline = pipeline;
		this.receiver = receiver;
		this.at = at;
	}

	@Override
	public void run() {
		// Appended together so position i in targets matches position i in targetIndices, which
		// the notify tasks read in step.
		this.pipeline.targets.add(this.receiver);
		this.pipeline.targetIndices.add(this.at);
	}
}

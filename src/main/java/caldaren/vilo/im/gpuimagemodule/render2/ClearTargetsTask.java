/*
 * Posted by removeAllTargets; empties targets and targetIndices together so their lengths stay
 * equal.
 */
package caldaren.vilo.im.gpuimagemodule.render2;

class ClearTargetsTask implements Runnable {
	final FramePipeline pipeline;

	ClearTargetsTask(FramePipeline pipeline) {
		this.pipeline = pipeline;
	}

	@Override
	public void run() {
		this.pipeline.targets.removeAllElements();
		this.pipeline.targetIndices.removeAllElements();
	}
}

/*
 * Registers one downstream sink of a FilterChain: the sink and its input index go into the
 * parallel targets and targetIndices vectors, and the current last filter is linked to the sink at
 * once.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

class AddInputTask implements Runnable {
	final FilterChain owner;
	final FrameSink frame;
	final int index;

	AddInputTask(FilterChain that, FrameSink frame, int index) {
		owner = that;
		this.frame = frame;
		this.index = index;
	}

	@Override
	public void run() {
		owner.targets.add(frame);
		owner.targetIndices.add(index);
		// With no filters yet the sink is only recorded; AddFilterTask or InsertFilterTask hands
		// it to the filter appended later.
		if (owner.filters != null && owner.filters.size() > 0) {
			owner.filters.lastElement().addTarget(frame, index);
		}
	}
}

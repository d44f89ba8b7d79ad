/*
 * Wraps an ordered list of filters as one stage. Frames, sizes and textures go to the first
 * filter, each filter feeds the next, and the last filter feeds the chain's own targets. List and
 * target edits are not applied on the caller's thread: they are wrapped in task objects posted to
 * GlThreadRunner, which rewire the neighbours when they run. targets and targetIndices are
 * parallel vectors shared with those tasks, and a chain with no filters reports frame times itself
 * instead of drawing.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import java.util.Vector;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.extern.Size;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

public class FilterChain extends NoOpFramebufferOutput {
	/**
	 * Changed only inside the posted tasks, so readers on other threads may see the list before
	 * pending edits have run.
	 */
	protected Vector<NoOpFramebufferOutput> filters = new Vector<NoOpFramebufferOutput>();
	public void addFilter(NoOpFramebufferOutput filter) {
		GlThreadRunner.post(new AddFilterTask(this, filter));
	}
	
	public void removeFilterAt(int index) {
		GlThreadRunner.post(new RemoveFilterAtTask(this, index));
	}

	public void removeFilter(NoOpFramebufferOutput filter) {
		GlThreadRunner.post(new RemoveFilterTask(this, filter));
	}
	
	public void insertFilter(NoOpFramebufferOutput filter, int index) {
		GlThreadRunner.post(new InsertFilterTask(this, index, filter));
	}

	/**
	 * Counts only filters whose add or insert task has already run, not those still queued.
	 */
	public int getFilterCount() {
		return filters.size();
	}

	/**
	 * Indices past the end give null, but a negative index makes elementAt throw.
	 */
	public NoOpFramebufferOutput getFilterAt(int index) {
		if (filters.size() <= index)
			return null;
		return filters.elementAt(index);
	}

	@Override
	public void addTarget(FrameSink input) {
		addTarget(input, 0);
	}

	@Override
	public void addTarget(FrameSink input, int index) {
		GlThreadRunner.post(new AddInputTask(this, input, index));
	}
	
	@Override
	public void resetInputs() {
		GlThreadRunner.post(new ClearFilterTask(this));
	}

	@Override
	public void removeAllTargets() {
		// The chain's targets are its last filter's, so both names clear them.
		resetInputs();
	}
	
	@Override
	public void setSize(GpuSize size) {
		inputSize = new Size(size);
		if (filters != null && filters.size() > 0) {
			filters.firstElement().setSize(size);
		}
	}

	@Override
	public void renderFrame(double pts, int textureId) {
		if (filters != null && filters.size() > 0) {
			filters.firstElement().renderFrame(pts, textureId);
		} else {
			// Without filters no shader runs, and notifyFrameTime is called with the timestamp
			// instead.
			notifyFrameTime(pts);
		}
	}

	@Override
	public void setTexture(GpuFramebuffer input, int needReseize) {
		if (filters != null && filters.size() > 0) {
			filters.firstElement().setTexture(input, needReseize);
		} else {
			// With no filters the input framebuffer itself becomes the output and is locked for
			// it.
			outputFramebuffer = input;
			outputFramebuffer.lock();
		}
	}

	@Override
	public void start() {
		super.start();
		// Children start after the chain itself; stop, pause and resume follow the same order.
		for (NoOpFramebufferOutput f : filters) {
			f.start();
		}
	}

	@Override
	public void stop() {
		super.stop();
		for (NoOpFramebufferOutput f : filters) {
			f.stop();
		}
	}

	@Override
	public void pause() {
		super.pause();
		for (NoOpFramebufferOutput f : filters) {
			f.pause();
		}
	}

	@Override
	public void resume() {
		super.resume();
		for (NoOpFramebufferOutput f : filters) {
			f.resume();
		}
	}

}

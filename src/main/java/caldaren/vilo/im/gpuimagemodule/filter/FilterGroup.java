/*
 * Groups filters so that one input fans out and one output is exposed. Frames, textures and sizes
 * are sent to every filter in targets2, while all target edits are forwarded to nextFilter. The
 * filters vector is used only to start and stop the members together. addFilter appends to it
 * directly rather than through a posted task. The group itself links no members to one another.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import java.util.Vector;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

public class FilterGroup extends NoOpFramebufferOutput {
	
	protected Vector<NoOpFramebufferOutput> filters = new Vector<NoOpFramebufferOutput>();
	/**
	 * When this is null, every target call below is dropped silently.
	 */
	public NoOpFramebufferOutput nextFilter ;
	/**
	 * Must be set before any frame, texture or size arrives, because the three fan-out methods
	 * iterate it without a null check.
	 */
	public Vector<NoOpFramebufferOutput> targets2;
	public void addFilter(NoOpFramebufferOutput filter) {
		filters.add(filter);
	}

	/**
	 * Starts the group's filters once the wiring is in place.
	 */
	public void prepare() {
		start();
	}
	
	@Override
	public void addTarget(FrameSink input) {
		if(nextFilter != null){
			nextFilter.addTarget(input);
		}
	}

	@Override
	public void addTarget(FrameSink input, int index) {
		if(nextFilter != null){
			nextFilter.addTarget(input, index);
		}
		
	}

	@Override
	public void addTargetAt(FrameSink input, int index) {
		if(nextFilter != null){
			nextFilter.addTargetAt(input, index);
		}
	}
	
	@Override
	public void removeAllTargets() {
		if(nextFilter != null){
			nextFilter.removeAllTargets();
		}
	}

	@Override
	public void resetInputs() {
		if(nextFilter != null){
			nextFilter.resetInputs();
		}
	}
	
	@Override
	public void renderFrame(double pts, int textureId) {
		for (NoOpFramebufferOutput f : targets2) {
			 f.renderFrame(pts, textureId);
		}
	}
	
	@Override
	public void setTexture(GpuFramebuffer input, int needReseize) {
		for (NoOpFramebufferOutput f : targets2) {
			 f.setTexture(input, needReseize);
		}
	}
	
	@Override
	public void setSize(GpuSize size) {
		for (NoOpFramebufferOutput f : targets2) {
			 f.setSize(size);
		}
	}
	
	@Override
	public void start() {
		super.start();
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

}

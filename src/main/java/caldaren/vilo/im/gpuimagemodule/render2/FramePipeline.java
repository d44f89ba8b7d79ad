package caldaren.vilo.im.gpuimagemodule.render2;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.core.Lifecycle;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.extern.GpuSize;

import java.util.Vector;

/**
 * targets and targetIndices are parallel lists: entry i of one pairs with entry i of the other.
 * Changes to them are posted to the GL thread.
 */
public class FramePipeline implements Lifecycle {

	public GpuFramebuffer outputFramebuffer;
	protected GpuSize inputSize = new GpuSize();
	public Vector<FrameSink> targets = new Vector<FrameSink>();
	public Vector<Integer> targetIndices = new Vector<Integer>();


	public void clearFramebuffer() {
		outputFramebuffer = null;
	}

	public void notifyFrameTime(double time) {
		GlThreadRunner.post(new NotifyTask(this, time));
	}

	public void addTarget(FrameSink receiver) {
		// Uses texture index 0.
		addTargetAt(receiver, 0);
	}

	public void addTargetAt(FrameSink receiver, int at) {
		GlThreadRunner.post(new AddTargetTask(this, receiver, at));
	}

	public void removeAllTargets() {
		GlThreadRunner.post(new ClearTargetsTask(this));
	}

	/**
	 * Same as addTargetAt: at is the input slot of the receiver.
	 */
	public void addTarget(FrameSink receiver, int at) {
		addTargetAt(receiver, at);
	}

	/**
	 * Removes every pairing of receiver, on the GL thread.
	 */
	public void removeTarget(FrameSink receiver) {
		GlThreadRunner.post(new RemoveTargetTask(this, receiver));
	}

	/**
	 * Drops all targets, so the chain can be rewired from this node.
	 */
	public void resetInputs() {
		removeAllTargets();
	}

	/**
	 * Starts the node; the start tasks create GL objects only when missing, so a started node
	 * stays as it is.
	 */
	public void initIfNeeded() {
		start();
	}

	/**
	 * Releases the node's GL objects, as stop() does.
	 */
	public void destroy() {
		stop();
	}

	public void notifyTime(double time) {
		notifyFrameTime(time);
	}

	/**
	 * Renders at time 0.0 and leaves outputFramebuffer set.
	 */
	public void notifyNewFrame() {
		GlThreadRunner.post(new NotifyNewFrameTask(this));
	}

	/**
	 * Delivers like notifyFrameTime but keeps the framebuffer locked and set.
	 */
	public void notifyFrameTimeLater(double time) {
		GlThreadRunner.post(new NotifyFrameTimeTask(this, time));
	}

	public Vector<FrameSink> getTargets() {
		return targets;
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void pause() {

	}

	/**
	 * Runs stop() and then pause(), so subclass overrides of those run here too.
	 */
	@Override
	public void resume() {
		stop();
		pause();
	}
}

package caldaren.vilo.im.gpuimagemodule.filter;

/**
 * Filter that passes its input framebuffer straight through as its output.
 */
public class PassthroughFilter extends BaseFilter {
	public PassthroughFilter() {
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	/**
	 * Hands the input's lock to the output without drawing. No program is used, so start and stop
	 * do nothing.
	 */
	@Override
	public void onDestroy() {
		// No need for GL work, it's a straight relay
		outputFramebuffer = inputFramebuffer;
		inputFramebuffer = null;
	}	
}

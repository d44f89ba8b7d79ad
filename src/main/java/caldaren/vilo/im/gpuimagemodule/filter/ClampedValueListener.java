/*
 * Forwards listener values to the opacity filter, capping them at 1.0; values at or below 1.0 pass
 * through unchanged.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

final class ClampedValueListener implements ValueListener {
	final OpacityFilter filter;
	
	ClampedValueListener(OpacityFilter filter) {
		this.filter = filter;
	}
	
	@Override
	public void onValueChanged(float value) {
		value = (value > 1.0f) ? 1.0f : value;
		filter.setOpacity(value);
	}
}

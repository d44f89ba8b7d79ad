/*
 * Appends one filter to the end of a FilterChain when run. The new filter takes over the chain's
 * recorded targets, and the old last filter is redirected into it. The new filter is then started
 * and added to the list.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class AddFilterTask implements Runnable {
	final FilterChain owner;
	final NoOpFramebufferOutput filter;

	AddFilterTask(FilterChain myFilterChain,
			NoOpFramebufferOutput myFilter) {
		owner = myFilterChain;
		filter = myFilter;
	}

	@Override
	public void run() {
		filter.resetInputs();
		for (int i = 0; i < owner.targets.size(); i++) {
			filter.addTarget(owner.targets.get(i), owner.targetIndices.get(i));
		}
		if (owner.filters.size() > 0) {
			NoOpFramebufferOutput f = owner.filters.lastElement();
			// Clearing first stops the old tail from feeding the chain's targets alongside the new
			// filter.
			f.resetInputs();
			f.addTarget(filter);
		}
		filter.start();
		owner.filters.add(filter);
	}
}

/*
 * Removes a given filter: it looks up the filter's index when run and, if found, posts a
 * RemoveFilterAtTask for that index, so the actual removal happens in a later task.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class RemoveFilterTask implements Runnable {
	final FilterChain owner;
	final NoOpFramebufferOutput filter;

	RemoveFilterTask(FilterChain myFilterChain,
			NoOpFramebufferOutput myFilter) {
		owner = myFilterChain;
		filter = myFilter;
	}

	@Override
	public void run() {
		int index = owner.filters.indexOf(filter);
		if (index >= 0) {
			owner.removeFilterAt(index);
		}
	}
}

/*
 * Inserts a filter at a position in a FilterChain when run, rewiring only the links next to it. An
 * index equal to the filter count appends the filter exactly as AddFilterTask does. A smaller
 * index makes the new filter feed the filter now at that index and redirects that filter's
 * predecessor into it. The new filter is then started and inserted.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class InsertFilterTask implements Runnable {
	final FilterChain owner;
	final int index;
	final NoOpFramebufferOutput filter;

	InsertFilterTask(FilterChain myFilterChain, int myIndex,
			NoOpFramebufferOutput myFilter) {
		owner = myFilterChain;
		index = myIndex;
		filter = myFilter;
	}

	@Override
	public void run() {
		// Indices past the end are ignored, but a negative index reaches elementAt and throws.
		if (index > owner.filters.size())
			return;

		// append at the end
		if (index == owner.filters.size()) {
			filter.resetInputs();
			for (int i = 0; i < owner.targets.size(); i++) {
				filter.addTarget(owner.targets.get(i), owner.targetIndices.get(i));
			}
			if (owner.filters.size() > 0) {
				NoOpFramebufferOutput f = owner.filters.lastElement();
				f.resetInputs();
				f.addTarget(filter);
			}
			filter.start();
			owner.filters.add(filter);
		} else {
			NoOpFramebufferOutput f = owner.filters.elementAt(index);
			filter.resetInputs();
			filter.addTarget(f);
			// At index 0 the new filter becomes the head, so renderFrame reaches it first. For
			// example, inserting X at index 1 in [A, B]: X feeds B, A is cleared and feeds X, and
			// the list becomes [A, X, B].
			if (index > 0) {
				NoOpFramebufferOutput f_before = owner.filters
						.elementAt(index - 1);
				f_before.resetInputs();
				f_before.addTarget(filter);
			}
			filter.start();
			owner.filters.insertElementAt(filter, index);
		}
	}
}

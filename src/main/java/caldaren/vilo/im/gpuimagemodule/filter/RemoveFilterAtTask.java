/*
 * Removes the filter at an index from a FilterChain when run. It relinks the neighbours so that
 * frames keep flowing, then resets the removed filter and drops it from the list.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class RemoveFilterAtTask implements Runnable {
	final FilterChain owner;
	final int index;

	RemoveFilterAtTask(FilterChain myFilterChain, int myIndex) {
		owner = myFilterChain;
		index = myIndex;
	}

	@Override
	public void run() {
		if (index >= owner.filters.size() || index < 0)
			return;
		NoOpFramebufferOutput filter = owner.filters.elementAt(index);
		// the previous filter becomes the last one and takes over the chain's targets
		if(index == owner.filters.size() - 1 && owner.filters.size() > 1){
			NoOpFramebufferOutput previous = owner.filters.elementAt(owner.filters.size() - 2);
			previous.resetInputs();
			for (int i = 0; i < owner.targets.size(); i++) {
				previous.addTarget(owner.targets.get(i), owner.targetIndices.get(i));
			}
		} else if(owner.filters.size() > 2 && index != 0){
			NoOpFramebufferOutput before = owner.filters.elementAt(index - 1);
			NoOpFramebufferOutput after = owner.filters.elementAt(index + 1);
			before.resetInputs();
			before.addTarget(after);
		}
		filter.resetInputs();
		filter.resume();
		// remove(Object) drops the first equal element, which is the one at index unless the same
		// filter also appears earlier.
		owner.filters.remove(filter);
	}
}

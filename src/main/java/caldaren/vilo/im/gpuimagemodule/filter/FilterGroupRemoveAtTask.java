/*
 * Removes the filter at an index on the GL thread, after detaching its targets and calling resume
 * on it. Out-of-range indexes do nothing.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class FilterGroupRemoveAtTask implements Runnable {
    final FilterGroup2 owner;
    final int index;

    FilterGroupRemoveAtTask(FilterGroup2 owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        if (index < owner.filters.size() && index >= 0) {
            NoOpFramebufferOutput filter = owner.filters.elementAt(index);
            filter.removeAllTargets();
            filter.resume();

            // Removes by equality, so if a filter is listed twice the first equal entry goes.
            owner.filters.remove(filter);
        }
    }
}

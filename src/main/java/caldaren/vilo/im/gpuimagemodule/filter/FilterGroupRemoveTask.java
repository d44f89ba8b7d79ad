/*
 * Finds the first position of a filter and removes it through removeFilterAt. A filter that is not
 * in the list is ignored.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class FilterGroupRemoveTask implements Runnable {
    final FilterGroup2 owner;
    final NoOpFramebufferOutput filter;

    FilterGroupRemoveTask(FilterGroup2 owner, NoOpFramebufferOutput filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run() {
        int index = owner.filters.indexOf(filter);
        if (index >= 0) {
            // removeFilterAt posts a remove-at task, which checks the index again before removing.
            owner.removeFilterAt(index);
        }
    }
}

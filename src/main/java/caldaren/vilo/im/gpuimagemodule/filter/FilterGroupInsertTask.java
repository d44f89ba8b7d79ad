/*
 * Inserts a filter into the group's list on the GL thread, starting it first so that it is ready
 * when the next frame reaches it.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.sticker.KeyframeFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class FilterGroupInsertTask implements Runnable {
    final FilterGroup2 owner;
    final int index;
    final NoOpFramebufferOutput filter;

    FilterGroupInsertTask(FilterGroup2 owner, int index, NoOpFramebufferOutput filter) {
        this.owner = owner;
        this.index = index;
        this.filter = filter;
    }

    @Override
    public void run() {
        // An index past the end is ignored without notice; a negative index makes insertElementAt
        // throw.
        if (index <= owner.filters.size()) {

            // 关键帧处理
            if(filter instanceof KeyframeFilter) {
                ((KeyframeFilter) filter).setAutoApply(false);
            }

            filter.start();
            owner.filters.insertElementAt(filter, index);
        }
    }
}

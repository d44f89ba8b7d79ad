package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.sticker.KeyframeFilter;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;

class FilterGroupAddTask implements Runnable {
    final FilterGroup2 owner;
    final NoOpFramebufferOutput filter;

    FilterGroupAddTask(FilterGroup2 owner, NoOpFramebufferOutput filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void run() {
        // Keyframe filters are kept sorted by sortKey. An equal key goes after the existing ones,
        // so ties keep insertion order, and an empty list gives index 0.
        if (filter instanceof KeyframeFilter) {
            KeyframeFilter kff = (KeyframeFilter) filter;

            int index = 0;
            for (int i = owner.filters.size() - 1; i >= 0; i--) {
                KeyframeFilter iff = (KeyframeFilter) owner.filters.elementAt(i);
                if (kff.itemLevelMutex >= iff.itemLevelMutex) {
                    index = i + 1;
                    break;
                }
            }

            // This task runs on the GL thread, where insertFilter's post runs the insert at once,
            // so the next add task already sees this filter.
            owner.insertFilter(kff, index);
        } else {
            owner.insertFilter(filter, owner.filters.size());
        }
    }
}

/*
 * Appends a target to the group's target list and its input index to targetIndices. Entry i of
 * each list belongs together.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;

class FilterGroupOverlayTask implements Runnable {
    final FilterGroup2 owner;
    final FrameSink overlay;
    /**
     * Kept in targetIndices as the input slot this target receives.
     */
    final int priority;

    FilterGroupOverlayTask(FilterGroup2 owner, FrameSink overlay, int priority) {
        this.owner = owner;
        this.overlay = overlay;
        this.priority = priority;
    }

    @Override
    public void run() {
        owner.targets.add(overlay);
        owner.targetIndices.add(priority);
    }
}

/*
 * Empties the group's target list and its parallel index list together, so the two lists stay the
 * same length.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

class FilterGroupClearTask implements Runnable {
    final FilterGroup2 owner;

    FilterGroupClearTask(FilterGroup2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.targets.removeAllElements();
        owner.targetIndices.removeAllElements();
    }
}

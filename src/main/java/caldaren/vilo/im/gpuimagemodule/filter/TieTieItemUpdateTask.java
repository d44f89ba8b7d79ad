/*
 * Applies newly loaded bounds and items on the GL thread, setting both arrays in one step.
 */
package caldaren.vilo.im.gpuimagemodule.filter;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class TieTieItemUpdateTask implements Runnable {
    final TieTieItemFilter owner;
    final double[] bounds;
    final TieTieItem2[] items;

    TieTieItemUpdateTask(TieTieItemFilter owner, double[] bounds, TieTieItem2[] items) {
        this.owner = owner;
        this.bounds = bounds;
        this.items = items;
    }

    @Override
    public void run() {
        owner.segmentBounds = bounds;
        owner.items = items;

        // With no items, start feeds end directly.
        if (owner.items == null || owner.items.length == 0){
            owner.startFilter.removeAllTargets();
            owner.startFilter.addTarget(owner.endFilter);
        }

        // Reset so that the next frame rebuilds the item filter, even if the segment index is
        // unchanged.
        owner.currentIndex = -1;
    }
}

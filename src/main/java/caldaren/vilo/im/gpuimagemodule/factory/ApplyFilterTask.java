/*
 * Swaps the effect stage of a FilterManager's graph. It records the item, then detaches the
 * previous active filter and destroys it. It builds a new filter from the item and rewires
 * blendFilter so that it feeds effectFilterA directly and effectFilterB through the new filter. It
 * reads and writes the owner's package-private fields directly.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;
import caldaren.vilo.im.gpuimagemodule.factory2.FilterFactory;
import caldaren.vilo.im.tietiedatamodule.TietieConstant;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

class ApplyFilterTask implements Runnable {

    final FilterManager owner;
    final TieTieItem2 item;


    ApplyFilterTask(FilterManager owner, TieTieItem2 item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {


        // run in gl thread
        GlLog.logInfo("set filter " + item.getItem_filter_effect());
        owner.currentItem = item;

        // clear render if any
        if (owner.activeFilter != null) {
            owner.activeFilter.removeAllTargets();
            // The shared emptyFilter is reused by later tasks, so it is only detached and never
            // destroyed.
            if (owner.activeFilter != owner.emptyFilter)
                owner.activeFilter.destroy();
        }

        NoOpFramebufferOutput filter = FilterFactory.createFilter(item);
        filter.start();

        // For the default item, the freshly built and started filter is destroyed again and the
        // shared emptyFilter takes its place.
        if (owner.currentItem.getItem_id() == TietieConstant.defaultId) {
            GlLog.logInfo("multiEffectFilter set");

            filter.destroy();

            filter = owner.emptyFilter;
        }
        // Both nodes are cleared before rewiring, so repeated tasks do not stack duplicate targets
        // on blendFilter or the new filter.
        filter.removeAllTargets();
        owner.blendFilter.removeAllTargets();

        owner.blendFilter.addTarget(owner.effectFilterA);
        owner.blendFilter.addTarget(filter);
        filter.addTarget(owner.effectFilterB);

        owner.activeFilter = filter;
    }
}

/*
 * Owns a fixed filter graph in which blendFilter feeds two branches. The first is effectFilterA,
 * which goes straight into input 1 of alphaFilter. The second is the swappable activeFilter, which
 * goes into effectFilterB and then input 0 of alphaFilter. alphaFilter's output passes through
 * cropFilter, which is the group's exit. setItem queues an ApplyFilterTask that replaces
 * activeFilter on the GL thread, and then a PostMessageTask queued as type 3. setAlphaState sets
 * the mix between the two branches.
 */
package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.GlThreadRunner;
import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.extern.CropRect;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.gpuimagemodule.filter.ChainedFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.InputCropFilter;
import caldaren.vilo.im.gpuimagemodule.filter.TieTieItemFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

public class FilterManager {
    TieTieItem2 currentItem;
    public FilterGroup filterGroup = new FilterGroup();
    BaseFilter blendFilter = new BaseFilter();
    ChainedFilter effectFilterA = new ChainedFilter();
    ChainedFilter effectFilterB = new ChainedFilter();
    TieTieItemFilter emptyFilter = new TieTieItemFilter();
    /**
     * Starts as the shared emptyFilter; ApplyFilterTask replaces it and destroys any previous
     * filter other than emptyFilter.
     */
    NoOpFramebufferOutput activeFilter = emptyFilter;

    private AlphaFilter alphaFilter = new AlphaFilter();

    private InputCropFilter cropFilter = new InputCropFilter();


    public FilterManager() {

        // Trims the same fraction from every edge, keeping the middle 1 - 2 * 0.0074074073 ≈ 0.985
        // of the width and height.
        cropFilter.setCropRect(new CropRect(0.0074074073f, 0.0074074073f, 1f - 2 * 0.0074074073f, 1f - 2 * 0.0074074073f));


        blendFilter.start();
        effectFilterA.start();
        effectFilterB.start();
        emptyFilter.start();
        alphaFilter.start();
        cropFilter.start();

        blendFilter.addTarget(effectFilterA);
        blendFilter.addTarget(activeFilter);
        // Input slots matter: branch A enters slot 1 and branch B, through activeFilter, enters
        // slot 0.
        effectFilterA.addTarget(alphaFilter, 1);
        activeFilter.addTarget(effectFilterB);
        effectFilterB.addTarget(alphaFilter, 0);
        alphaFilter.addTarget(cropFilter);

        filterGroup.targets2 = new Vector<>();
        filterGroup.targets2.add(blendFilter);
        filterGroup.nextFilter = cropFilter;
    }

    public void setItem(TieTieItem2 item) {


        assert item != null;

        // The filter swap is posted first and the notification task second.
        GlThreadRunner.post(new ApplyFilterTask(this, item));

        QueueItem queueItem = new QueueItem();
        queueItem.runnable = new PostMessageTask(this);
        queueItem.type = 3;
        GlThreadRunner.postItem(queueItem);

    }

    public void setAlphaState(float alphaState, boolean needUpdate) {
        // The stored alpha is inverted: an alphaState of 0 gives AlphaFilter an alpha of 1, and
        // 0.3 gives 0.7.
        alphaFilter.setAlpha(1 - alphaState);
        if (needUpdate) {
            // With needUpdate set, both chained branches rerun their pass so the new alpha is
            // rendered without waiting for another frame.
            effectFilterA.runChainPass();
            effectFilterB.runChainPass();
        }


    }

    public void setRenderListener(FilmResource listener) {
        if (emptyFilter != null) {
            emptyFilter.loadItems(listener);
        }
    }

    public void clearRenderListener() {
        // The null listener is handed to emptyFilter.loadItems.
        setRenderListener((FilmResource) null);
    }


    public TieTieItem2 getItem() {
        return currentItem;
    }
}

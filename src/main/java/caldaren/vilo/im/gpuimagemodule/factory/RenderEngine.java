package caldaren.vilo.im.gpuimagemodule.factory;

import caldaren.vilo.im.gpuimagemodule.core.FilterChain;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;

import java.util.Vector;

/**
 * The render chain of a VideoRenderController, between its current source and output:
 * inputHandler (rotation and square crop of the input), pipeline (the item's filter with its
 * strength), filterGroup (stickers below and above the 100000 sort key) and stickerLayer (the
 * water logo). Source and output are swapped on the GL thread by the base class.
 */
class RenderEngine extends FilterChain {
    final CropFilterManager inputHandler = new CropFilterManager();
    final FilterManager pipeline = new FilterManager();
    final SuitManager filterGroup = new SuitManager();
    final WaterLogoManager stickerLayer = new WaterLogoManager();

    RenderEngine() {
        super();
        addFilter(inputHandler.filterGroup);
        addFilter(pipeline.filterGroup);
        addFilter(filterGroup.filter);
        addFilter(filterGroup.filter2);
        addFilter(stickerLayer.filter);
    }

    /**
     * Hands the film (or the picture or texture size) to every stage that reads it.
     */
    void setRenderState(FilmResource renderState) {
        filterGroup.setRenderer(renderState);
        stickerLayer.setRenderer(renderState);
        pipeline.setRenderListener(renderState);
    }

    /**
     * Forgets the film in every stage and drops its stickers.
     */
    void reset() {
        filterGroup.clearRenderer();
        stickerLayer.clearRenderer();
        pipeline.clearRenderListener();
    }

    /**
     * Stops the source, every stage and the output on the GL thread.
     */
    void release() {
        stop();
    }

    /**
     * The placed stickers, in sort order.
     */
    Vector<StickerData> getFrames() {
        return filterGroup.getRects();
    }
}

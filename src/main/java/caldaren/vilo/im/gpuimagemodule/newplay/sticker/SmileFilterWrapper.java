/*
 * Groups the filters for a smile effect; renderFrame hands every frame to TrackingStateHandler,
 * and drawFrameSuper, createFullFilterPipe and createSimplePipe are package-private entry points
 * for rendering and re-routing. The simple chain is input → AngryTextureFilter2 → output, and the
 * full one is input → NeuralNetworkPipeline → BackgroundSegmentFilter → AngryTextureFilter →
 * output; switching changes only inputFilter's target. Event bus messages 100 and 101 set or clear
 * the dispatcher's pendingFlag between start, which registers, and stop, which unregisters.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.BackgroundSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.SaturationFilter;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

import re.vilo.framework.event.EventBusHelper;
import re.vilo.framework.log.Logger2;

public class SmileFilterWrapper extends FilterGroup {
    protected static final String TAG = SmileFilterWrapper.class.getSimpleName();

    private BackgroundSegmentFilter beautyFilter;
    private SaturationFilter saturationFilter;
    NoOpFramebufferOutput smileModelFilter;
    private DeferredReleaseFilter inputFilter = null, outputFilter = null;
    AngryTextureFilter overlayFilter = null;
    private AngryTextureFilter2 stickerFilter = null;

    private TrackingStateHandler dispatcher = new TrackingStateHandler(this);

    private FilterExtTyp2Cfg config;

    public SmileFilterWrapper(TieTieItem2 item) {
        // The item's extended config is cast to FilterExtTyp2Cfg and shared by both sticker
        // filters.
        config = (FilterExtTyp2Cfg) item.getExtCfg();

        initFilters();
    }

    private void initFilters() {
        Logger2.verbose(TAG, "GPUImageSmileFilterWrapper  initFilter");
        inputFilter = new DeferredReleaseFilter();
        addFilter(inputFilter);
        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        outputFilter = new DeferredReleaseFilter();
        addFilter(outputFilter);

        overlayFilter = new AngryTextureFilter(config);
        addFilter(overlayFilter);

        stickerFilter = new AngryTextureFilter2(config);
        addFilter(stickerFilter);

        beautyFilter = new BackgroundSegmentFilter();
        beautyFilter.start();
        addFilter(beautyFilter);

        saturationFilter = new SaturationFilter();
        addFilter(saturationFilter);
        saturationFilter.setSaturation(1.2f);

        // set up smile model.
        smileModelFilter = NeuralNetworkPipeline.getInstance();
        NeuralNetworkPipeline.getInstance().setStrength(0.4f);
        addFilter(smileModelFilter);
        // NeuralNetworkPipeline is a shared instance, so any targets left from an earlier chain
        // are dropped before beautyFilter is attached.
        smileModelFilter.removeAllTargets();

        // filter chain & stream.
        smileModelFilter.addTarget(beautyFilter);
        beautyFilter.addTarget(overlayFilter);

        overlayFilter.addTarget(outputFilter);
        stickerFilter.addTarget(outputFilter);

        // The initial routing is the simple pipe.
        inputFilter.addTarget(stickerFilter);

        // inputFilter and outputFilter become the group's two ends through targets2 and
        // nextFilter.
        targets2 = new Vector<>();
        targets2.add(inputFilter);

        nextFilter = outputFilter;
    }

    // release the overlay and route the input through the smile model.
    final void createFullFilterPipe(double time) {
        Logger2.debugFromCaller("tobi createFullFilterPipe--");

        // Releasing first makes the overlay pick a new face image and reload landmarks on its next
        // draw.
        overlayFilter.releaseResources();
        inputFilter.removeAllTargets();
        inputFilter.addTarget(smileModelFilter);
    }

    // release the overlay and route the input straight to the sticker filter.
    final void createSimplePipe(double time) {
        overlayFilter.releaseResources();
        inputFilter.removeAllTargets();
        inputFilter.addTarget(stickerFilter);
    }

    // renders the group directly, bypassing the dispatcher.
    final void drawFrameSuper(double time, int texture) {
        // renderFrame in this class only forwards to the dispatcher, so this is the way to run the
        // group's own render.
        super.renderFrame(time, texture);
    }

    @Override
    public void renderFrame(double time, int texture) {
        dispatcher.onFrame(time, texture);
    }

    /**
     * Events arrive only while registered between start and stop; any message other than 100 or
     * 101 is ignored.
     */
    public void onEventMainThread(NewPlayAnimationEvent event) {
        switch (event.getMessage().what) {
            case 100:
                dispatcher.pendingFlag = true;
                break;
            case 101:
                dispatcher.pendingFlag = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void stop() {
        super.stop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBusHelper.register(this);
    }
}

/*
 * Builds a filter group that either passes frames straight through or routes them through the
 * smile chain. That chain runs the shared neural network pipeline, a background segment filter
 * drawing white lines, and SmileFaceRenderer, ending in targetBuffer. Each renderFrame goes to
 * SmileStateController, which calls startSmile or stopSmile to rewire sourceBuffer and
 * drawSuperFrame to render. Between start and stop, events on the main thread set the controller's
 * smileEnabled flag.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.smile;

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

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

public class SmileFilterWrapper extends FilterGroup {

    protected static final String LOG_TAG = SmileFilterWrapper.class.getSimpleName();

    private BackgroundSegmentFilter colorFilter;

    SmileFaceRenderer smileRenderer = null;

    NoOpFramebufferOutput smileModel;

    private SaturationFilter saturationFilter;

    private DeferredReleaseFilter sourceBuffer = null;
    private DeferredReleaseFilter targetBuffer = null;

    private SmileStateController stateController = new SmileStateController(this);
    private FilterExtTyp2Cfg filterConfig;

    public SmileFilterWrapper(TieTieItem2 item) {
        filterConfig = (FilterExtTyp2Cfg) item.getExtCfg();
        initFilter();
    }

    private void initFilter() {
        Logger2.verbose(LOG_TAG, "GPUImageSmileFilterWrapper  initFilter");
        sourceBuffer = new DeferredReleaseFilter();
        addFilter(sourceBuffer);

        targetBuffer = new DeferredReleaseFilter();
        addFilter(targetBuffer);

        smileRenderer = new SmileFaceRenderer(filterConfig);
        addFilter(smileRenderer);

        colorFilter = new BackgroundSegmentFilter();
        colorFilter.start();


        colorFilter.setDrawLine(true);
        colorFilter.setLineColor(1.0f, 1.0f, 1.0f);
        addFilter(colorFilter);

        saturationFilter = new SaturationFilter();
        addFilter(saturationFilter);
        saturationFilter.setSaturation(1.2f);


        // The pipeline is a process-wide instance, so its strength and targets are shared.
        // removeAllTargets drops links left by other users before this group wires colorFilter.
        smileModel = NeuralNetworkPipeline.getInstance();
        NeuralNetworkPipeline.getInstance().setStrength(0.4f);

        addFilter(smileModel);
        smileModel.removeAllTargets();

        smileModel.addTarget(colorFilter);
        colorFilter.addTarget(smileRenderer);

        smileRenderer.addTarget(targetBuffer);

        // The default route is pass-through: sourceBuffer feeds targetBuffer directly until
        // startSmile.
        sourceBuffer.addTarget(targetBuffer);

        targets2 = new Vector<>();
        targets2.add(sourceBuffer);

        nextFilter = targetBuffer;

    }




    final void startSmile(double currentlyAnimatingTime) {
        // Clearing renderer textures first makes the next smile draw pick a new face and recompute
        // sticker placement.
        smileRenderer.releaseTextures();

        sourceBuffer.removeAllTargets();
        sourceBuffer.addTarget(smileModel);
    }


    final void stopSmile(double currentlyAnimatingTime) {
        // Both routes end in targetBuffer, so downstream wiring never changes.
        smileRenderer.releaseTextures();

        sourceBuffer.removeAllTargets();
        sourceBuffer.addTarget(targetBuffer);
    }

    final void drawSuperFrame(double currentlyAnimatingTime, int texture) {
        super.renderFrame(currentlyAnimatingTime, texture);
    }

    @Override
    public void renderFrame(double currentlyAnimatingTime, int texture) {
        // Does not render by itself; the controller calls drawSuperFrame exactly once per update.
        stateController.update(currentlyAnimatingTime, texture);
    }

    public void onEventMainThread(NewPlayAnimationEvent event) {

        // Code 100 enables and 101 disables the user smile. Other codes are ignored, and a change
        // takes effect on the next update.
        switch (event.getMessage().what) {
            case 100:
                stateController.smileEnabled = true;
                break;
            case 101:
                stateController.smileEnabled = false;
                break;
        }
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }
}

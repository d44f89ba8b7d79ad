/*
 * Wraps a face shock effect in a filter group that either passes frames straight through or routes
 * them through a shared neural network, a background segment filter and ShockRenderFilter. Frames
 * enter at releaseFilter and leave at passthroughFilter; the two route methods rewire
 * releaseFilter's target to the network or to passthroughFilter, releasing the shock render's held
 * frames each time. renderFrame defers to ShockStateMachine, which chooses the route and then
 * calls drawBase to render the group. Bus events 100 and 101 toggle the state machine's enabled
 * flag while the filter is registered between start and stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shockrender;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.BackgroundSegmentFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.SaturationFilter;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.event.EventBus;

import java.util.Vector;

public class ShockFilter extends FilterGroup {

    protected static final String tag = ShockFilter.class.getSimpleName();
    private FilterExtTyp2Cfg config;

    private DeferredReleaseFilter releaseFilter = null;
    private DeferredReleaseFilter passthroughFilter = null;
    private BackgroundSegmentFilter segmentFilter;                  // 去背
    private SaturationFilter saturationFilter;                      // 饱和度

    ShockRenderFilter shockRender = null;                           // 動畫繪製內容
    NoOpFramebufferOutput neuralNetwork;                            // 神經網絡

    //============================================================
    // Shock 狀態機
    //============================================================

    private ShockStateMachine stateController = new ShockStateMachine(this);

    //============================================================
    // 方法
    //============================================================

    public ShockFilter(TieTieItem2 item) {
        // The item's extension config must be a FilterExtTyp2Cfg, otherwise this cast throws
        // ClassCastException.
        this.config = (FilterExtTyp2Cfg) item.getExtCfg();

        setupPipeline();
    }


    private void setupPipeline() {

        releaseFilter = new DeferredReleaseFilter();
        addFilter(releaseFilter);

        passthroughFilter = new DeferredReleaseFilter();
        addFilter(passthroughFilter);

        shockRender = new ShockRenderFilter(config);
        addFilter(shockRender);

        segmentFilter = new BackgroundSegmentFilter();
        addFilter(segmentFilter);

        saturationFilter = new SaturationFilter();
        addFilter(saturationFilter);
        saturationFilter.setSaturation(1.2f);       // 饱和度, 1.2 高一些

        // The network is a shared singleton, so removeAllTargets drops links left by other users
        // before it is wired to segmentFilter.
        neuralNetwork = NeuralNetworkPipeline.getInstance();
        addFilter(neuralNetwork);
        neuralNetwork.removeAllTargets();

        neuralNetwork.addTarget(segmentFilter);
        segmentFilter.addTarget(shockRender);

        // Both the shock output and releaseFilter feed passthroughFilter, so it receives frames
        // from whichever route is active.
        shockRender.addTarget(passthroughFilter);
        releaseFilter.addTarget(passthroughFilter);

        targets2 = new Vector<>();
        targets2.add(releaseFilter);
        nextFilter = passthroughFilter;

    }

    /**
     * Switches to the shock route by replacing releaseFilter's targets with the network.
     */
    final void routeToShockOutput(double frameSeconds) {

        // Releasing clears the frozen frame, face data and flash time, so each route change starts
        // the effect from scratch; the state machine sets saved values only after calling this.
        shockRender.releaseFrameBuffers();

        releaseFilter.removeAllTargets();
        releaseFilter.addTarget(neuralNetwork);
    }

    /**
     * Restores the direct link from releaseFilter to passthroughFilter.
     */
    final void routeToPassthrough(double frameSeconds) {

        shockRender.releaseFrameBuffers();

        releaseFilter.removeAllTargets();
        releaseFilter.addTarget(passthroughFilter);
    }

    /**
     * Gives the state machine access to the group's normal render, since renderFrame here is
     * overridden to call the state machine instead.
     */
    final void drawBase(double frameSeconds, int inputTexture) {
        super.renderFrame(frameSeconds, inputTexture);
    }

    @Override
    public void renderFrame(double frameSeconds, int inputTexture) {

        stateController.update(frameSeconds, inputTexture);

    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(final NewPlayAnimationEvent cameraEvent) {
        switch (cameraEvent.getMessage().what) {
            // Code 100 enables the effect and 101 disables it; the state machine reads the flag on
            // its next update.
            case 100:
                stateController.enabled = true;
                break;

            case 101:
                stateController.enabled = false;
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
        //注册消息订阅
        EventBus.register(this);
    }
}

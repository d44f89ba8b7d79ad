/*
 * Wires the shock pipeline as a filter group and hands every frame to ShockStateController.
 * mainBuffer is where both chains start: its output is routed either to partFilter, or to the
 * shared network, whose output goes through segmentation into effectFilter. Both chains end in
 * secondBuffer. start registers on EventBus and stop unregisters; events 100 and 101 set the
 * controller's wantsShock, and the controller reroutes with enableNetworkOutput and
 * enablePartOutput and runs the group through drawFrameBase.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.shock;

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
    protected static final String TAG = ShockFilter.class.getSimpleName();

    // 遮罩层
    private BackgroundSegmentFilter inputFilter;

    // 饱和度过滤器
    private SaturationFilter scaleFilter;

    // 神经网络过滤器
    NoOpFramebufferOutput network;

    // 主缓冲区
    private DeferredReleaseFilter mainBuffer = null;

    // 次缓冲区
    private DeferredReleaseFilter secondBuffer = null;

    // 效果过滤器
    ShockEffectFilter effectFilter = null;

    // 局部过滤器
    private ShockPartFilter partFilter = null;

    // 效果状态机, 管理事件和特效播放
    private ShockStateController stateController = new ShockStateController(this);

    // 设置参数
    private FilterExtTyp2Cfg config;

    public ShockFilter(TieTieItem2 item) {
        // The item's extension config must be a FilterExtTyp2Cfg; any other type fails the cast
        // here.
        config = (FilterExtTyp2Cfg) item.getExtCfg();

        setupFilters();
    }

    private void setupFilters() {
        // 主缓冲区初始化
        mainBuffer = new DeferredReleaseFilter();
        addFilter(mainBuffer);

        // 次缓冲区初始化
        secondBuffer = new DeferredReleaseFilter();
        addFilter(secondBuffer);

        // 局部帧过滤器初始化
        partFilter = new ShockPartFilter(config);
        addFilter(partFilter);

        // 效果过滤器初始化
        effectFilter = new ShockEffectFilter(config);
        addFilter(effectFilter);

        // 遮罩过滤器初始化
        inputFilter = new BackgroundSegmentFilter();
        addFilter(inputFilter);

        // 饱和度过滤器初始化
        scaleFilter = new SaturationFilter();
        addFilter(scaleFilter);
        // scaleFilter is added to the group with saturation 1.2, but no chain links to it.
        scaleFilter.setSaturation(1.2f);

        // 神经网络过滤器初始化
        network = NeuralNetworkPipeline.getInstance();
        NeuralNetworkPipeline.getInstance().setStrength(0.4f);
        addFilter(network);
        network.removeAllTargets();

        // ##########################
        // 过滤器初始化结束, 开始设置每个过滤器的连接方式
        // ##########################

        // network -> inputFilter -> effectFilter -> secondBuffer
        // mainBuffer -> partFilter -> secondBuffer
        network.addTarget(inputFilter);
        inputFilter.addTarget(effectFilter);

        // scaleFilter 不接入连接链
        effectFilter.addTarget(secondBuffer);

        partFilter.addTarget(secondBuffer);
        // Starts with mainBuffer linked to partFilter, the non-shock route; the two enable methods
        // replace this link.
        mainBuffer.addTarget(partFilter);

        // mainBuffer is the only entry placed in targets2, and secondBuffer, where both chains
        // end, is set as nextFilter.
        targets2 = new Vector<>();
        targets2.add(mainBuffer);

        nextFilter = secondBuffer;
    }

    /**
     * Releases the held frame first so the effect draws freeze a new frame, then sends
     * mainBuffer's output through the network chain in place of partFilter.
     */
    final void enableNetworkOutput(double timeHost) {
        effectFilter.releaseFreezeFrame();

        mainBuffer.removeAllTargets();
        mainBuffer.addTarget(network);
    }

    /**
     * Releases the held frame and routes mainBuffer back to partFilter alone.
     */
    final void enablePartOutput(double timeHost) {
        effectFilter.releaseFreezeFrame();
        mainBuffer.removeAllTargets();
        mainBuffer.addTarget(partFilter);
    }

    final void drawFrameBase(double timeHost, int textureId) {
        super.renderFrame(timeHost, textureId);
    }

    @Override
    public void renderFrame(double timeHost, int textureId) {
        // Does not draw directly; the controller decides routing first and then calls
        // drawFrameBase once per frame.
        stateController.onFrame(timeHost, textureId);
    }

    // 事件监听: 100 开始, 101 停止
    public void onEventMainThread(NewPlayAnimationEvent event) {
        // Only codes 100 and 101 are handled; any other code leaves wantsShock as it is.
        switch (event.getMessage().what) {
            case 100:
                stateController.wantsShock = true;
                break;
            case 101:
                stateController.wantsShock = false;
                break;
        }
    }

    @Override
    public void stop() {
        super.stop();
        // Pairs with the register in start, so this filter gets events only between start and
        // stop.
        EventBus.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }
}

/*
 * Builds a GPU filter graph and switches which of its branches reaches the output. Input frames
 * pass through a neural-network pass, a BigHeadFilter and a ChainedFilter, then feed both a
 * face-mask branch and a hat branch. Rendering is handed to FilterStateController, which calls the
 * bind methods to rewire targets and renderDirect to draw. startCapture gives HatFilter a locked
 * framebuffer and face geometry taken from FaceMaskFilter. Face presence arrives as
 * NewPlayAnimationEvent messages, with bus registration tied to start and stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.catchsun;

import caldaren.vilo.im.gpuimagemodule.filter.ChainedFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.neuralnetwork.NeuralNetworkPipeline;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import re.vilo.framework.event.EventBusHelper;

import java.util.Vector;

public class CatchSunFilter extends FilterGroup {
    protected static final String TAG = CatchSunFilter.class.getSimpleName();

    /**
     * 混合起来
     */
    ChainedFilter filterGroup;
    private FilterExtTyp2Cfg config;
    /**
     * 接收输入数据
     */
    private DeferredReleaseFilter inputFrame = null;

    /**
     * 输出
     */
    private DeferredReleaseFilter outputFrame = null;
    /**
     * 帽子滤镜
     */
    HatFilter hatFilter = null;
    /**
     * 人脸蒙版滤镜
     */
    private FaceMaskFilter faceFilter = null;
    /**
     * 神经网络
     */
    NeuralNetworkPipeline neuralNet;
    /**
     * 美颜放在了这里
     */
    private BigHeadFilter beautyFilter;


    /**
     * 帧数据
     */
    static FrameSnapshot frameSnapshot;
    /**
     * 滤镜的状态机
     */
    private FilterStateController stateController = new FilterStateController(this);
    /**
     * 辅助用的标识位
     */
    boolean faceOverlayActive = false;

    public CatchSunFilter(TieTieItem2 item) {
        // The cast throws ClassCastException if the item carries a config of another type.
        this.config = ((FilterExtTyp2Cfg) item.getExtCfg());
        initFilters();
    }

    /**
     * Wires inputFrame to neuralNet to beautyFilter to filterGroup, which feeds both faceFilter
     * and hatFilter. The two bind calls at the end route faceFilter to outputFrame and send
     * inputFrame straight to outputFrame, so frames bypass the effect until bindOverlayOutput
     * restores the neuralNet link.
     */
    private void initFilters() {
        this.inputFrame = new DeferredReleaseFilter();
        addFilter(this.inputFrame);
        this.outputFrame = new DeferredReleaseFilter();
        addFilter(this.outputFrame);

        this.faceFilter = new FaceMaskFilter(config);
        addFilter(this.faceFilter);

        this.hatFilter = new HatFilter(config);
        addFilter(this.hatFilter);

        this.beautyFilter = new BigHeadFilter();
        this.beautyFilter.start();
        this.beautyFilter.setSegmentMode(5);
        this.beautyFilter.setDrawLine(true);
        this.beautyFilter.setLineColor(1.0F, 1.0F, 1.0F);
        addFilter(this.beautyFilter);

        this.filterGroup = new ChainedFilter();
        addFilter(this.filterGroup);

        this.neuralNet = NeuralNetworkPipeline.getInstance();

        NeuralNetworkPipeline.getInstance().setStrength(0.4F);
        addFilter(this.neuralNet);

        // The pipeline is obtained through getInstance, so targets it already has are cleared
        // first and the frame flows only to beautyFilter.
        neuralNet.removeAllTargets();

        inputFrame.addTarget(neuralNet);

        neuralNet.addTarget(beautyFilter);

        beautyFilter.addTarget(filterGroup);

        filterGroup.addTarget(faceFilter);
        filterGroup.addTarget(hatFilter);

        bindDefaultOutput();
        bindOriginalOutput();

        // inputFrame is put in targets2 and outputFrame becomes nextFilter, the two ends of the
        // chain wired above.
        this.targets2 = new Vector<>();
        this.targets2.add(inputFrame);

        this.nextFilter = this.outputFrame;
    }

    /**
     * Releases any previous capture first so its lock is dropped, then locks filterGroup's pending
     * framebuffer for hatFilter and copies faceFilter's last geometry. After rewiring, hatFilter
     * alone feeds outputFrame.
     */
    final void startCapture() {
        this.hatFilter.releaseFaceData();
        this.hatFilter.frame = this.filterGroup.getPendingFramebuffer();
        if (this.hatFilter.frame != null) {
            this.hatFilter.frame.lock();
        }
        this.hatFilter.vertices = this.faceFilter.getFrontPoints();
        this.hatFilter.texCoords = this.faceFilter.getBackPoints();
        this.hatFilter.points = this.faceFilter.getSavedPoints();
        this.faceFilter.removeAllTargets();
        this.hatFilter.removeAllTargets();
        this.hatFilter.addTarget(this.outputFrame);
    }

    final void bindDefaultOutput() {
        // Drops the captured frame and makes faceFilter the only branch feeding outputFrame;
        // hatFilter is left with no targets.
        this.hatFilter.releaseFaceData();
        this.faceFilter.removeAllTargets();
        this.hatFilter.removeAllTargets();
        this.faceFilter.addTarget(this.outputFrame);
    }

    final void bindOverlayOutput() {
        // Undoes bindOriginalOutput by sending input through neuralNet again.
        this.inputFrame.removeAllTargets();
        this.inputFrame.addTarget(neuralNet);
    }

    final void bindOriginalOutput() {
        this.inputFrame.removeAllTargets();
        this.inputFrame.addTarget(this.outputFrame);
    }

    /**
     * Reaches the group's own render; renderFrame below goes through the state controller, which
     * calls this once per frame on every path.
     */
    final void renderDirect(double time, int step) {
        super.renderFrame(time, step);
    }

    @Override
    public void renderFrame(double time, int step) {
        stateController.onFrame(time, step);
    }


    public void onEventMainThread(NewPlayAnimationEvent event) {
        // Message 100 sets faceDetected, 101 clears it, and any other value is ignored.
        switch (event.getMessage().what) {
            case 100:
                stateController.faceDetected = true;
                break;
            case 101:
                stateController.faceDetected = false;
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
        // Pairs with the unregister in stop.
        EventBusHelper.register(this);
    }

}

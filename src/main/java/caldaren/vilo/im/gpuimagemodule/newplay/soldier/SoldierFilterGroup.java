/*
 * Builds the soldier effect as a graph of filters and changes its wiring as faces come and go.
 * Every frame passes through PoseStateUpdater before the base group render runs. The static
 * lastContextId carries the overlay filter's timing offset: message 3000 copies it from the
 * overlay, message 3001 or resetContext sets it to zero, and the updater feeds it back into the
 * overlay. The group registers with the event bus in start and unregisters in stop.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.soldier;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.GaussianBlurFilter;
import caldaren.vilo.im.gpuimagemodule.filter.RadialBlurFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

public class SoldierFilterGroup extends FilterGroup {
    protected static final String TAG = SoldierFilterGroup.class.getSimpleName();

    private RadialBlurFilter inputFilter;

    /**
     * Static, so a single value is shared by every group instance and read by PoseStateUpdater.
     */
    static long lastContextId = 0;

    private DeferredReleaseFilter primaryTarget = null;
    private DeferredReleaseFilter secondaryTarget = null;

    private SoldierPoseFilter poseFilter;

    SoldierOverlayFilter overlayFilter;

    private BigHeadFilter faceMixer;
    private BigHeadFilter glowMixer;
    private GaussianBlurFilter sharpenFilter;

    /**
     * Created in a field initializer, so it exists before buildGraph runs; at that point it only
     * stores the reference.
     */
    private PoseStateUpdater stateHandler = new PoseStateUpdater(this);

    boolean faceTracking = false;                           /// Whether face tracking

    private FilterExtTyp2Cfg config;

    public SoldierFilterGroup(TieTieItem2 tieTieItem) {
        config = (FilterExtTyp2Cfg) tieTieItem.getExtCfg();
        buildGraph();
    }

    /**
     * faceMixer feeds poseFilter, which feeds the radial blur filter into overlay slot 0, and
     * faceMixer also feeds slot 1 directly. The Gaussian blur filter feeds glowMixer into slot 2,
     * and the overlay feeds secondaryTarget. primaryTarget starts linked straight to
     * secondaryTarget, which matches faceTracking starting as false.
     */
    private void buildGraph() {
        primaryTarget = new DeferredReleaseFilter();
        addFilter(primaryTarget);

        secondaryTarget = new DeferredReleaseFilter();
        addFilter(secondaryTarget);

        inputFilter = new RadialBlurFilter();
        addFilter(inputFilter);

        poseFilter = new SoldierPoseFilter();
        addFilter(poseFilter);

        overlayFilter = new SoldierOverlayFilter(config);
        addFilter(overlayFilter);

        faceMixer = new BigHeadFilter();
        addFilter(faceMixer);

        glowMixer = new BigHeadFilter();
        addFilter(glowMixer);

        sharpenFilter = new GaussianBlurFilter(3.0f);
        addFilter(sharpenFilter);

        faceMixer.addTarget(poseFilter);
        poseFilter.addTarget(inputFilter);

        sharpenFilter.addTarget(glowMixer);

        inputFilter.addTargetAt(overlayFilter, 0);
        faceMixer.addTargetAt(overlayFilter, 1);
        glowMixer.addTargetAt(overlayFilter, 2);

        overlayFilter.addTarget(secondaryTarget);

        primaryTarget.addTarget(secondaryTarget);

        // targets2 holds only primaryTarget and nextFilter is secondaryTarget, so both point at
        // the deferred release filters rather than at the effect filters.
        targets2 = new Vector<>();
        targets2.add(primaryTarget);

        nextFilter = secondaryTarget;
    }

    public void onEventMainThread(NewPlayMessageEvent event) {
        switch (event.getMessage().what) {
            // context request: remember the overlay's current time offset
            case 3000:
                if (overlayFilter != null)
                    lastContextId = overlayFilter.getLastContext();
                break;

            // context reset
            case 3001:
                lastContextId = 0;
                break;
        }
    }

    public static void sendContextRequest() {
        re.vilo.framework.event.EventBus.post(new NewPlayMessageEvent(
                Message.obtain(null, 3000)
        ));
    }

    public static void resetContext() {
        lastContextId = 0;
    }

    @Override
    public void stop() {
        super.stop();
        re.vilo.framework.event.EventBus.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        re.vilo.framework.event.EventBus.register(this);
    }

    final void enableFaceEffects() {
        // Clearing first drops the direct link to secondaryTarget, so while a face is present
        // secondaryTarget is fed only through the overlay path.
        primaryTarget.removeAllTargets();
        primaryTarget.addTarget(faceMixer);
        primaryTarget.addTarget(sharpenFilter);
    }

    final void disableFaceEffects() {
        primaryTarget.removeAllTargets();
        primaryTarget.addTarget(secondaryTarget);
    }

    @Override
    public void renderFrame(double sampleTime, int inputTexture) {
        // Every frame goes through stateHandler first, so face switching and offset sync happen
        // before rendering. stateHandler calls renderDirect to continue.
        stateHandler.update(sampleTime, inputTexture);
    }

    final void renderDirect(double sampleTime, int inputTexture) {
        super.renderFrame(sampleTime, inputTexture);
    }
}

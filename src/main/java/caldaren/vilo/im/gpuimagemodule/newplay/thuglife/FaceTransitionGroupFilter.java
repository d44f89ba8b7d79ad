/*
 * Crossfades the live frame into a face effect and carries the effect's state across playback
 * segments. Normally frames go inputGroup to mixFilter to outputGroup. During a transition,
 * mixFilter and the frozen TextureBackgroundFilter are rewired into ThuglifeFilter, which also
 * feeds outputGroup. On each renderFrame, TransitionController first renders the group and starts
 * or stops transitions, then the fade amounts are set from elapsed time. The static sharedState
 * holds locked framebuffers, face data and times between segments.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.thuglife;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.effects.FrameSink;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayAnimationEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.YoYoFaceInfo;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

import re.vilo.framework.bus.EventBus;

public class FaceTransitionGroupFilter extends FilterGroup {
    protected static final String TAG = FaceTransitionGroupFilter.class.getSimpleName();

    private DeferredReleaseFilter inputGroup = null;
    private DeferredReleaseFilter outputGroup = null;
    ThuglifeFilter faceFilter = null;

    private MixFilter mixFilter = null;
    private TextureBackgroundFilter backgroundFilter = null;

    private boolean transitioning = false;
    /**
     * -2000 marks the start as unset. renderFrame treats any value below -1000 as unset and sets a
     * real start on the next transitioning frame.
     */
    private double transitionStart = -2000;
    private long elapsedMs = 0;
    private double lastTime;

    private TransitionController eventHandler = new TransitionController(this);
    private FilterExtTyp2Cfg filterConfig;

    /**
     * Static, so it outlives this instance. Its framebuffers stay locked until releaseSharedState
     * runs.
     */
    public static SegmentState sharedState = null;

    public FaceTransitionGroupFilter(TieTieItem2 extension) {
        filterConfig = (FilterExtTyp2Cfg) extension.getExtCfg();
        setupFilters();
    }

    private void setupFilters() {
        inputGroup = new DeferredReleaseFilter();
        addFilter(inputGroup);
        outputGroup = new DeferredReleaseFilter();
        addFilter(outputGroup);

        mixFilter = new MixFilter();
        addFilter(mixFilter);
        mixFilter.start();
        mixFilter.setMix(1.0f);

        backgroundFilter = new TextureBackgroundFilter(filterConfig);
        addFilter(backgroundFilter);
        backgroundFilter.start();
        backgroundFilter.setAlpha(0.0f);

        faceFilter = new ThuglifeFilter(filterConfig);
        addFilter(faceFilter);

        // -->mixFilter
        // -->backgroundFilter
        inputGroup.addTarget(mixFilter);
        inputGroup.addTarget(backgroundFilter);

        mixFilter.addTarget((FrameSink) outputGroup);

        faceFilter.addTarget(outputGroup);

        targets2 = new Vector<>();
        targets2.add(inputGroup);
        nextFilter = outputGroup;
    }

    /**
     * The old face framebuffer is unlocked before being replaced and the shared one is locked.
     * This filter therefore holds its own lock alongside the one saveSharedState took. Times are
     * applied only when they are not -1.
     */
    final void applySharedState() {
        if (sharedState != null) {
            faceFilter.faceInfo = sharedState.faceData;
            if (faceFilter.faceFramebuffer != null) {
                detachFilter(faceFilter.faceFramebuffer);
                faceFilter.faceFramebuffer = null;
            }
            faceFilter.faceFramebuffer = sharedState.nextSegment;
            attachFilter(faceFilter.faceFramebuffer);
            mixFilter.setPrimaryFramebuffer(sharedState.currentSegment);
            mixFilter.setSecondaryFramebuffer(sharedState.previousSegment);
            if (sharedState.startMs >= 0) {
                faceFilter.setAnimationTime(sharedState.startMs);
            }
            if (sharedState.endMs >= 0) {
                faceFilter.setStartTime(sharedState.endMs);
            }
        }
    }

    /**
     * resetFace restarts the face animation at 0 only on the detector path. The mixer and
     * background are then moved off outputGroup onto the face filter's slots 0 and 1.
     */
    void startTransition(boolean resetFace, boolean applySharedState) {
        transitioning = true;
        transitionStart = -2000;

        mixFilter.setActive(true);

        // From now on the background keeps the first frame it receives.
        backgroundFilter.freeze();

        if (applySharedState && sharedState != null) {
            applySharedState();
        }
        else {
            if (FaceDetector.getInstance().faceCount > 0) {
                faceFilter.faceInfo = new YoYoFaceInfo();
                faceFilter.faceInfo.deepCopyFromDetector();
                if (resetFace) {
                    faceFilter.setStartTime(0);
                }
            }
        }

        mixFilter.removeAllTargets();
        mixFilter.addTargetAt(faceFilter, 0);
        backgroundFilter.removeAllTargets();
        backgroundFilter.addTargetAt(faceFilter, 1);
    }

    final void stopTransition() {
        transitioning = false;
        transitionStart = -2000;

        // Drops this filter's lock on the face framebuffer. sharedState keeps its own lock.
        detachFilter(faceFilter.faceFramebuffer);
        faceFilter.faceFramebuffer = null;

        mixFilter.setActive(false);

        backgroundFilter.unfreeze();

        faceFilter.resetTiming();

        backgroundFilter.removeAllTargets();
        mixFilter.removeAllTargets();

        mixFilter.addTarget((FrameSink) outputGroup);
    }

    /**
     * Gives TransitionController access to FilterGroup's renderFrame. The controller calls it
     * between its resume check and its start and stop logic.
     */
    final void updateSuper(double nextTime, int textureId) {
        super.renderFrame(nextTime, textureId);
    }

    @Override
    public void renderFrame(double nextTime, int textureId) {

        eventHandler.onFrame(nextTime, textureId);

        if (transitioning) {
            // The start also resets when time goes backwards. When a saved endMs exists, the start
            // is moved back so elapsed time continues: endMs 1200 at nextTime 5.0 gives 3.8.
            if (transitionStart < -1000 || this.transitionStart > nextTime) {
                if (sharedState != null && sharedState.endMs >= 0) {
                    transitionStart = nextTime - ((sharedState.endMs * 1.0) / 1000);
                }
                else {
                    transitionStart = nextTime;
                }
            }

            lastTime = nextTime;
            // A saved startMs replaces the measured time, so elapsedMs stays fixed while startMs
            // is set.
            if (sharedState != null && sharedState.startMs >= 0) {
                elapsedMs = sharedState.startMs;
            }
            else {
                elapsedMs = (long) ((lastTime - transitionStart) * 1000);
            }

            // After 1.5 s the face filter takes and locks the mixer's primary framebuffer. This
            // happens once, because the field is no longer null afterwards.
            if (elapsedMs > 1500 && faceFilter.faceFramebuffer == null) {
                faceFilter.faceFramebuffer = mixFilter.getPrimaryFramebuffer();
                attachFilter(faceFilter.faceFramebuffer);
            }

            // Over the first 800 ms the mix falls while the background alpha rises. For example,
            // elapsedMs 200 gives progress 0.75, mix 0.75 and alpha 0.25.
            if (elapsedMs <= 800) {
                float scaledProgress = (800 - elapsedMs) * 1.0f / 800;
                mixFilter.setMix(Math.max(0, scaledProgress));
                backgroundFilter.setAlpha(Math.min(1.0f,
                        Math.max(0, 1 - scaledProgress)));
            }
            else {
                mixFilter.setMix(0.0f);
                backgroundFilter.setAlpha(1.0f);
            }
        }
        else {
            mixFilter.setMix(1.0f);
            backgroundFilter.setAlpha(0);
        }
    }

    /**
     * These two methods lock and unlock a framebuffer and ignore null. Every lock taken here needs
     * one matching unlock.
     */
    private void attachFilter(GpuFramebuffer filter) {
        if (filter != null)
            filter.lock();
    }

    private void detachFilter(GpuFramebuffer filter) {
        if (filter != null)
            filter.unlock();
    }

    public void onEventMainThread(NewPlayAnimationEvent event) {
        switch (event.getMessage().what) {
            case 100:
                if (FaceDetector.getInstance().faceCount > 0) {
                    // A request is recorded only while the detector sees at least one face. 101
                    // clears it whatever the face count.
                    eventHandler.requested = true;
                }
                break;
            case 101:
                eventHandler.requested = false;
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current framebuffers and face data into sharedState and takes one extra lock on
     * each, so they survive this filter's own unlocks.
     */
    final void saveSharedState() {
        if (sharedState != null && faceFilter != null) {
            sharedState.faceData = faceFilter.faceInfo;
            sharedState.currentSegment = mixFilter.getPrimaryFramebuffer();
            sharedState.previousSegment = mixFilter.getSecondaryFramebuffer();
            sharedState.nextSegment = faceFilter.faceFramebuffer;
            attachFilter(sharedState.currentSegment);
            attachFilter(sharedState.previousSegment);
            attachFilter(sharedState.nextSegment);
        }
    }

    private void releaseSharedState() {
        if (sharedState != null) {
            detachFilter(sharedState.currentSegment);
            detachFilter(sharedState.previousSegment);
            detachFilter(sharedState.nextSegment);
            sharedState = null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        EventBus.unregister(this);
        releaseSharedState();
    }

    @Override
    public void start() {
        super.start();
        EventBus.register(this);
    }
}

/*
 * Builds a fixed filter graph for a sticker effect and drives it frame by frame. renderFrame first
 * hands the frame to a PlaybackSyncer. The syncer aligns timing, switches input routing when a
 * face appears or disappears, and renders the frame through the group. The group then derives a
 * loop position in milliseconds and fades the alpha filter in.
 */
package caldaren.vilo.im.gpuimagemodule.newplay.sticker2;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.core.NoOpFramebufferOutput;
import caldaren.vilo.im.gpuimagemodule.filter.AlphaFilter;
import caldaren.vilo.im.gpuimagemodule.filter.FilterGroup;
import caldaren.vilo.im.gpuimagemodule.filter.PassthroughFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.NewPlayMessageEvent;
import caldaren.vilo.im.gpuimagemodule.newplay.bighead.BigHeadFilter;
import caldaren.vilo.im.gpuimagemodule.newplay.common.ext.FilterExtTyp2Cfg;
import caldaren.vilo.im.gpuimagemodule.post.DeferredReleaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import re.vilo.framework.event.EventHub;

import java.util.Vector;

public class PlaybackFilterGroup extends FilterGroup {
    protected static final String tag = PlaybackFilterGroup.class.getSimpleName();
    /**
     * Static, so all instances share one value. Event 4000 sets it, event 4001 or resetTime clears
     * it, and PlaybackSyncer reads it.
     */
    static long lastFrameTime = 0;
    private NoOpFramebufferOutput filterChain;
    private AlphaFilter alphaFilter;
    TimeHandFilter stickerFilter;
    FaceStickerFilter followFilter;
    private BigHeadFilter resultSink;
    private DeferredReleaseFilter frontBuffer = null, backBuffer = null;
    private PlaybackSyncer syncer = new PlaybackSyncer(this);

    /**
     * Seconds, like frameTime. A startTime below -1000 means not anchored, so -2000 makes the next
     * frame re-anchor.
     */
    private double startTime = -2000, currentTime = 0;

    private int periodMs = 6000;
    private long loopTime = 0;
    private boolean startTimeSet = false;

    private boolean seekPending = false;
    boolean needsReset = false;

    boolean faceActive = false;
    private FilterExtTyp2Cfg config;

    /**
     * While startTimeSet is true, renderFrame keeps this value instead of recomputing it from
     * elapsed time, until reset() is called.
     */
    public void setLoopTime(long time) {
        this.loopTime = time;
        startTimeSet = true;
    }

    /**
     * Leaves elapsed-time tracking on. The value only back-dates startTime at the next re-anchor,
     * so playback resumes from it.
     */
    public void setLoopTimeSeek(long time) {
        this.loopTime = time;
        this.seekPending = true;
    }

    public void reset() {
        this.startTime = -2000;
        this.seekPending = false;
        this.startTimeSet = false;
    }

    public PlaybackFilterGroup(TieTieItem2 item) {
        config = (FilterExtTyp2Cfg) item.getExtCfg();
        initFilters();
    }

    private void initFilters() {
        // first in pair
        frontBuffer = new DeferredReleaseFilter();
        addFilter(frontBuffer);

        // dual filter
        backBuffer = new DeferredReleaseFilter();
        addFilter(backBuffer);

        // pass-thru filter
        // filterchain
        filterChain = new PassthroughFilter();
        addFilter(filterChain);
        filterChain.removeAllTargets();

        alphaFilter = new AlphaFilter();
        addFilter(alphaFilter);
        alphaFilter.start();
        alphaFilter.setAlpha(0f);

        stickerFilter = new TimeHandFilter(config);
        addFilter(stickerFilter);

        followFilter = new FaceStickerFilter(config);
        addFilter(followFilter);

        resultSink = new BigHeadFilter();
        addFilter(resultSink);

        // Fixed chain ending in backBuffer. Only frontBuffer's outgoing links change later,
        // through bindFaceInputs or bindPlainInput.
        filterChain.addTarget(alphaFilter, 1);
        alphaFilter.addTarget(resultSink);
        resultSink.addTarget(followFilter);
        followFilter.addTarget(stickerFilter);
        stickerFilter.addTarget(backBuffer);

        bindPlainInput();

        targets2 = new Vector<NoOpFramebufferOutput>();
        targets2.add(frontBuffer);
        nextFilter = backBuffer;
    }

    public void onEventMainThread(NewPlayMessageEvent event) {
        switch (event.getMessage().what) {
            case 4000:
                if (stickerFilter != null)
                    lastFrameTime = stickerFilter.getLastContext();
                break;
            case 4001:
                lastFrameTime = 0;
                break;
        }
    }

    public static void requestFrame() {
        EventHub.post(new NewPlayMessageEvent(
                Message.obtain(null, 4000)));
    }

    public static void resetTime() {
        lastFrameTime = 0;
    }

    /**
     * frontBuffer feeds alphaFilter slot 0 and both filterChain inputs, and filterChain feeds slot
     * 1, so the sticker chain runs.
     */
    final void bindFaceInputs() {
        frontBuffer.removeAllTargets();
        frontBuffer.addTarget(alphaFilter, 0);
        frontBuffer.addTarget(filterChain, 0);
        frontBuffer.addTarget(filterChain, 1);
    }

    final void bindPlainInput() {
        frontBuffer.removeAllTargets();
        frontBuffer.addTarget(backBuffer);
    }

    @Override
    public void stop() {
        super.stop();
        EventHub.unregister(this);
    }

    @Override
    public void start() {
        super.start();
        EventHub.register(this);
    }

    @Override
    public void renderFrame(double frameTime, int textureId) {
        // Runs first because the syncer may pin or seek loopTime and also renders the frame, so
        // the alpha below is set after this frame has passed through.
        syncer.onFrame(frameTime, textureId);

        currentTime = frameTime;
        // Re-anchors when unset or when time ran backwards. Seek example: loopTime 3500 at
        // frameTime 10.0 gives startTime 6.5.
        if (startTime < -1000 || startTime > frameTime) {
            if (seekPending) {
                // ms / 1000 == s
                startTime = frameTime - 1f * loopTime / 1000;
            } else {
                startTime = frameTime;
            }
        }

        if (!startTimeSet) {
            loopTime = (long) ((currentTime - startTime) * 1000);
        }
        // Example: elapsed 7000 ms becomes 1000, giving alpha 0.7 * 0.5 = 0.35. From 2000 ms until
        // the period ends, alpha stays at 0.7.
        loopTime = loopTime % periodMs;
        if (loopTime < 2000) {

            alphaFilter.setAlpha(0.7f * (loopTime * 1.0f / 2000));
        } else {
            alphaFilter.setAlpha(0.7f * 1.0f);
        }

    }

    /**
     * Renders through the group's filters without repeating this class's timing logic; called by
     * PlaybackSyncer.
     */
    final void passFrame(double frameTime, int textureId) {
        super.renderFrame(frameTime, textureId);
    }

}

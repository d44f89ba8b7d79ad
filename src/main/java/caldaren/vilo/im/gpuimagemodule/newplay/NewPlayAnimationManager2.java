/*
 * Drives the timing of a face-triggered animation played over an mp4, through one shared instance
 * reached by getInstance. loadConfig copies durations from NewPlayAnimationManager,
 * setCurrentlyAnimating marks the user trigger and snapshots the configured time and face, and
 * setMp4Duration arms the clock; computeAnimState is then called once per frame with a timestamp
 * in milliseconds. It picks one of three updaters by whether the user triggered and whether a
 * second trigger time is set, and they share animating, animStartTime and lastEndTime. Return
 * codes are 0 for no change, 1 for a timed start, 2 for an end, 3 for a forced start and 4 for an
 * end when the timestamp falls before the start; reset clears the clock and releases cached
 * framebuffers.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import caldaren.vilo.im.gpuimagemodule.core.GpuFramebuffer;
import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;

import com.sensetime.stmobile.model.STMobile106;
import com.sensetime.stmobile.model.STPoint;

import java.util.ArrayList;

import re.vilo.framework.log.Logger2;

public class NewPlayAnimationManager2 {
    public String TAG;
    public int cacheSize;
    public int animDurationMs;
    public int halfAnimDurationMs;
    private boolean animating;
    private long animStartTime;
    private long lastEndTime;
    public boolean currentlyAnimating;
    /**
     * Configured anim time captured at the last user trigger; a forced start begins this far into
     * the animation.
     */
    public long lastCurrentlyAnimTime;
    private long configAnimTime;
    private long mp4Duration;
    public long dataSize;
    public ArrayList<GpuFramebuffer> frameBuffers;
    /**
     * Integer.MAX_VALUE means no second trigger is scheduled, and every branch in computeAnimState
     * tests against that sentinel.
     */
    public long secondAnimTriggerTime;
    public long lastTriggerTime;

    /**
     * currentFaceInfo is refreshed by logFaceInfo; lastFaceInfo receives a shallow copy of it at
     * each user trigger.
     */
    public YoYoFaceInfo currentFaceInfo;
    public YoYoFaceInfo lastFaceInfo;
    /**
     * Records which branch computeAnimState last took: 0 or 1 for the user trigger alone, 4 before
     * and 2 after the second trigger when both apply, 3 for the second trigger alone; it is
     * unchanged when no branch applies, and reset does not clear it.
     */
    public int animState;

    /**
     * Package-private, so the holder's instance is the only one; these defaults stand until
     * loadConfig overwrites them.
     */
    NewPlayAnimationManager2() {
        this.TAG = "NewPlayAnimationManagerWithMp4";

        this.cacheSize = 256;
        this.animDurationMs = 4000;
        this.halfAnimDurationMs = 1000;

        //!< animating state is for animation calculation, to indicate the animation is playing
        this.animating = false;
        this.animStartTime = 0;
        //!< record the animation end time last time
        this.lastEndTime = 0;
        //!< currentlyAnimating state is user action state, to indicate the user triggered the animation
        this.currentlyAnimating = false;
        this.lastCurrentlyAnimTime = 0;
        this.configAnimTime = 0;
        this.mp4Duration = 0;
        this.dataSize = 0;
        this.frameBuffers = new ArrayList<GpuFramebuffer>();

        this.secondAnimTriggerTime = Integer.MAX_VALUE;
        this.lastTriggerTime = 0;

        this.currentFaceInfo = new YoYoFaceInfo();
        this.lastFaceInfo = new YoYoFaceInfo();
        // -1 means computeAnimState has not yet picked a branch.
        this.animState = -1;
    }

    public final static NewPlayAnimationManager2 getInstance() {
        return NewPlayAnimationManagerHolder.INSTANCE;
    }

    /**
     * 便于调试时打印一些facedetector信息
     */
    public void logFaceInfo() {
        // Deep copy first, so the logged points are a snapshot taken now rather than the
        // detector's own objects.
        currentFaceInfo.deepCopyFromDetector();
        StringBuilder sb = new StringBuilder();
        if (FaceDetector.getInstance().prevLandmarks == null)
            Logger2.verbose(TAG, " FaceDetector.instance().outArray == null ");
        if (currentFaceInfo.points106 == null)
            Logger2.verbose(TAG, " mTempYoYoFaceInfo.outArray == null ");
        Logger2.verbose(TAG, " fasi: " + FaceDetector.getInstance().prevLandmarks.length + "  teo: " + currentFaceInfo.points106.length + "  facecoutn: "
                + FaceDetector.getInstance().faceCount);

        STMobile106 stMobile106 = FaceDetector.getInstance().prevLandmarks[0];
        Logger2.verbose(TAG, "mobile106:  " + stMobile106);

        STPoint[] stPoints = FaceDetector.getInstance().prevLandmarks[0].getPoints_array();
        Logger2.verbose(TAG, "stPoints:  " + stPoints);
        Logger2.verbose(TAG, " stPoints: " + stPoints.length);
        // Logs the first ten landmarks of the first face, so the copy must hold at least ten
        // points.
        for (int jj = 0; jj < 10; jj++) {
            sb.append("  " + currentFaceInfo.points106[0].getPoints_array()[jj].getX() + "," + currentFaceInfo.points106[0].getPoints_array()[jj].getY());
        }
        Logger2.warning(TAG, "saveCurrFaceInfo 106Point:  " + sb.toString());
    }

    /**
     * Returns the clock to its unarmed state, so computeAnimState returns 0 until setMp4Duration
     * is called again; configured durations and animState are kept.
     */
    public void reset() {
        this.currentlyAnimating = false;
        this.animating = false;
        this.animStartTime = 0;
        this.lastEndTime = 0;
        this.mp4Duration = 0L;
        this.dataSize = 0;
        this.lastTriggerTime = 0;
        this.secondAnimTriggerTime = Integer.MAX_VALUE;
        this.lastCurrentlyAnimTime = 0;

        // Walks backwards so removing the current index never shifts the ones still to visit; each
        // buffer is unlocked before it leaves the list.
        for (int idx = frameBuffers.size() - 1; idx >= 0; idx--) {
            Logger2.verboseFromCaller("rolf mCacheFrameBuffers.get(i) reference count: " + frameBuffers.get(idx).getReferenceCount());
            frameBuffers.get(idx).unlock();
            frameBuffers.remove(idx);
        }
    }

    /**
     * Copies four values from the NewPlayAnimationManager singleton; it must run before
     * setCurrentlyAnimating(true), which snapshots configAnimTime.
     */
    public void loadConfig() {
        this.cacheSize = NewPlayAnimationManager.getInstance().featureMask;
        this.animDurationMs = NewPlayAnimationManager.getInstance().endTimeout;
        this.halfAnimDurationMs = NewPlayAnimationManager.getInstance().startDelay;
        this.configAnimTime = NewPlayAnimationManager.getInstance().elapsedTime;
    }

    public void setCurrentlyAnimating(boolean currentlyAnimating) {
        this.currentlyAnimating = currentlyAnimating;

        // remember the configured anim time and the face info at trigger time
        if (currentlyAnimating) {
            this.lastCurrentlyAnimTime = this.configAnimTime;
            // copyFrom is shallow, so lastFaceInfo shares the rect, size and points objects of
            // currentFaceInfo.
            this.lastFaceInfo.copyFrom(currentFaceInfo);
        }
        Logger2.verbose(TAG, "rolf mLastCurrentlyAnimTime: " + this.lastCurrentlyAnimTime);
    }

    public void setMp4Duration(long duration) {
        Logger2.verbose(TAG, " rolf  mMp4Duration: " + duration);

        // A zero duration disables computeAnimState, so setting a non-zero value arms the
        // per-frame clock.
        this.mp4Duration = duration;
    }
    public void setDataSize(long size) { this.dataSize = size; }

    public boolean isBeforeMp4End(double timestamp) {
        // timestamp is in seconds and mp4Duration in milliseconds; 1.25 s becomes 1250 and counts
        // as before the end of a 1250 ms video because the test is inclusive.
        long milisec = (long) (1000 * timestamp);
        if (milisec <= this.mp4Duration)
            return true;
        else
            return false;
    }

    public int computeAnimState(long timestamp) {
        int ret;
        ret = 0;
        int supportMask = cacheSize & FaceDetector.getInstance().height;

        // No video duration set: nothing changes and 0 is returned.
        if (this.mp4Duration != 0) {
            // At or past the video end, any running animation stops whatever the trigger state.
            if (timestamp >= this.mp4Duration) {
                Logger2.verbose(TAG, "rolf force end, ret=2,  mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp + "  mTriggerTimeSecondAnim: " + this.secondAnimTriggerTime);
                this.animating = false;
                this.animStartTime = 0;
                this.lastEndTime = timestamp;
                ret = 2;
            } else {
                // Only the user trigger applies. animState 0 means the video ends within the
                // remaining animation time; with a 3000 ms video, 4000 ms duration and 1500 ms
                // offset, 3000 <= 2500 fails, so animState is 1.
                if (this.currentlyAnimating && this.secondAnimTriggerTime == Integer.MAX_VALUE) {
                    ret = updateHalfAnim(timestamp);
                    if (this.mp4Duration <= this.animDurationMs - this.lastCurrentlyAnimTime) {
                        this.animState = 0;
                    } else {
                        this.animState = 1;
                    }
                }
                // Both triggers apply; animState shows whether the frame is before (4) or at or
                // after (2) the second trigger time.
                if (this.currentlyAnimating && this.secondAnimTriggerTime != Integer.MAX_VALUE) {
                    ret = updateAnima(timestamp);
                    if (timestamp < this.secondAnimTriggerTime) {
                        this.animState = 4;
                    } else {
                        this.animState = 2;
                    }
                }

                // Only the second trigger applies.
                if (!this.currentlyAnimating && this.secondAnimTriggerTime != Integer.MAX_VALUE) {
                    ret = updateAnAnim(timestamp);
                    this.animState = 3;
                }

                // A timed start with no detected face is cancelled; animating stays false, so the
                // start is tried again next frame while the timestamp is still inside the trigger
                // window.
                if (ret == 1) {
                    if (FaceDetector.getInstance().faceCount == 0) {
                        ret = 0;
                        this.animating = false;
                        Logger2.verbose(TAG, "rolf not found face info return 0");
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Handles the user-trigger-only case. While idle, a start is forced as long as timestamp is
     * below animDurationMs minus the captured offset, and setting animStartTime to minus that
     * offset makes elapsed begin at the offset. With 4000 and 1500, a start at timestamp 100 gives
     * elapsed 1600 on the next frame, and the end (code 2) comes once timestamp passes 2500.
     */
    private int updateHalfAnim(long timestamp) {
        int ret = 0;
        long elapsed = timestamp - this.animStartTime;
        if (!this.animating && currentlyAnimating && timestamp < (this.animDurationMs - this.lastCurrentlyAnimTime)) {
            Logger2.verbose(TAG, "rolf force start, HalfAnAnimation,ret=3, mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp + "  mTriggerTimeSecondAnim: "
                    + this.secondAnimTriggerTime + " mLastCurrentlyAnimTime: " + this.lastCurrentlyAnimTime);
            // Set elapsed for animation again
            this.animStartTime = -this.lastCurrentlyAnimTime;
            this.animating = true;
            ret = 3;


        } else
            if ((elapsed > this.animDurationMs || elapsed < 0) && animating) {
                this.animating = false;
                this.animStartTime = 0;
                this.lastEndTime = timestamp;
                Logger2.verbose(TAG, "rolf end,  ret=2, HalfAnAnimation, mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp
                        + "  playtime:" + elapsed);
                ret = 2;
            }
        return ret;
    }

    /**
     * Handles the second-trigger-only case. It starts with code 1 when timestamp lies in
     * [secondAnimTriggerTime, secondAnimTriggerTime + animDurationMs), which is 3000 to 6999 for a
     * 3000 trigger and a 4000 duration. After that it ends only when the timestamp falls before
     * the start (code 4) or reaches the video end (code 2).
     */
    private int updateAnAnim(long timestamp) {
        int ret = 0;
        long elapsed = timestamp - this.animStartTime;
        if (!this.animating &&
                (timestamp >= this.secondAnimTriggerTime &&
                        timestamp < (this.secondAnimTriggerTime + this.animDurationMs))) {
            Logger2.verbose(TAG, "rolf start, ret=1, AnAnim,mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp +
                    "  mTriggerTimeSecondAnim: " + this.secondAnimTriggerTime);
            this.animStartTime = this.secondAnimTriggerTime;
            this.animating = true;
            ret = 1;
        } else
            if (elapsed < 0 && animating) {
                this.animating = false;
                this.animStartTime = 0;
                this.lastEndTime = timestamp;
                Logger2.verbose(TAG, "rolf force end, ret=4,AnAnim, playtime < 0  mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp
                        + "  playtime:" + elapsed);
                ret = 4;
            } else if (timestamp >= this.mp4Duration) {
                Logger2.verbose(TAG, "rolf force end, ret=2,  mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp
                        + "  mTriggerTimeSecondAnim: " + this.secondAnimTriggerTime);
                this.animating = false;
                this.animStartTime = 0;
                this.lastEndTime = timestamp;
                ret = 2;
            }
        return ret;
    }

    /**
     * Handles both triggers. While idle, the forced start (code 3) is tried before the timed
     * second start (code 1), and each returns at once, so a start and an end are never reported
     * for the same frame. While running, the end test is the same as in updateHalfAnim.
     */
    private int updateAnima(long timestamp) {
        int ret = 0;
        long elapsed = timestamp - this.animStartTime;
        if (!this.animating) {
            if (currentlyAnimating && timestamp < (this.animDurationMs - this.lastCurrentlyAnimTime)) {
                Logger2.verbose(TAG, "rolf force start, Anima, ret=3,  mMp4Duration:" + this.mp4Duration
                        + "  timestamp: " + timestamp + "  mTriggerTimeSecondAnim: "
                        + this.secondAnimTriggerTime + " mLastCurrentlyAnimTime: "
                        + this.lastCurrentlyAnimTime);
                // Set elapsed for animation again
                this.animStartTime = -this.lastCurrentlyAnimTime;
                this.animating = true;
                ret = 3;

                return ret;
            } else
                if (timestamp >= this.secondAnimTriggerTime
                        && timestamp < (this.secondAnimTriggerTime + this.animDurationMs)) {
                    Logger2.verbose(TAG, "rolf start, ret=1, Anima, mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp +
                            "  mTriggerTimeSecondAnim: " + this.secondAnimTriggerTime);
                    this.animStartTime = this.secondAnimTriggerTime;
                    this.animating = true;
                    ret = 1;

                    return ret;
                }
        }

        elapsed = timestamp - this.animStartTime;
        if ((elapsed > this.animDurationMs || elapsed < 0) && animating) {
            this.animating = false;
            this.animStartTime = 0;
            this.lastEndTime = timestamp;
            Logger2.verbose(TAG, "rolf end, ret=2, Anima, mMp4Duration:" + this.mp4Duration + "  timestamp: " + timestamp + "  playtime:" + elapsed);
            ret = 2;
        }
        return ret;
    }

    // true when the mp4 duration is 40 ms
    public boolean isDefaultDuration() {
        return this.mp4Duration == 40;
    }

}

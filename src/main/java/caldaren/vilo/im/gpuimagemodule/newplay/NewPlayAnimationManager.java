/*
 * Singleton state machine that starts and ends a face-triggered animation from repeated
 * updateAnimation calls. configure sets the mask, end timeout, start delay and start offset for a
 * given id. A start needs a nonzero masked detector value and more than startDelay since the last
 * end. An animation ends after endTimeout or on a stop request. Starts and ends are posted as
 * events, and StartAnimationTimerTask also writes isAnimationStarted.
 */
package caldaren.vilo.im.gpuimagemodule.newplay;

import android.os.Message;

import caldaren.vilo.im.gpuimagemodule.face.FaceDetector;
import caldaren.vilo.im.util.TimerUtil;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;

public class NewPlayAnimationManager {
    public String tag = "NewPlayAnimationManager_";
    public int featureMask = 256;
    public int endTimeout = 4000;
    public int startDelay = 1000;
    public int animationId = 0;
    public int startOffset = 0;
    boolean isAnimationStarted = false;
    private long startTime = 0L;
    private long lastEndTime = 0L;
    public long elapsedTime = 0L;
    private boolean isProcessingStopped = false;

    public static final NewPlayAnimationManager getInstance() {
        return NewPlayManagerHolder.instance;
    }

    /**
     * A stop request is ignored unless an animation is running, so a request made while idle
     * cannot end the next animation.
     */
    public void setStopProcessing(boolean stop) {
        if (this.isAnimationStarted) {
            this.isProcessingStopped = stop;
        }
    }

    public void configure(int animationId) {
        // Run state is cleared first, so a new id never inherits a running animation or its last
        // end time.
        this.reset();
        switch (animationId) {
            case 441:
                this.featureMask = 256;
                this.endTimeout = 4000;
                this.startDelay = 1000;
                this.animationId = 441;
                this.startOffset = 0;
                break;
            case 442:
                this.featureMask = 4;
                this.endTimeout = 4000;
                this.startDelay = 1000;
                this.animationId = 442;
                this.startOffset = 0;
                break;
            case 443:
                this.featureMask = 4;
                this.endTimeout = 4000;
                this.startDelay = 1000;
                this.animationId = 443;
                this.startOffset = 0;
                break;
            case 651:
                this.featureMask = 16;
                this.endTimeout = 5000;
                this.startDelay = 1000;
                this.animationId = 651;
                this.startOffset = 500;
                break;
            case 653:
                this.featureMask = 4;
                this.endTimeout = 4000;
                this.startDelay = 1000;
                this.animationId = 653;
                this.startOffset = 0;
                break;
            case 10001:
                this.featureMask = 4;
                this.endTimeout = 3000;
                this.startDelay = 1000;
                this.animationId = 10001;
                this.startOffset = 0;
                break;
            // Unknown ids get zero delay and zero timeout. A detection starts at once and ends on
            // the first later update whose time is past startTime.
            default:
                this.featureMask = 268435456;
                this.endTimeout = 0;
                this.startDelay = 0;
                this.animationId = 0;
                this.startOffset = 0;
        }

    }

    public void reset() {
        this.isProcessingStopped = false;
        this.isAnimationStarted = false;
        this.startTime = 0L;
        this.lastEndTime = 0L;
    }

    public void updateAnimation(long currentTime) {
        // The value is nonzero only when a bit of featureMask is set in the detector's height
        // field: mask 4 with height 6 gives 4.
        int faceCount = FaceDetector.getInstance().height & this.featureMask;
        // A stop request wins. It ends a running animation and is consumed. If nothing is running,
        // the flag stays set until reset.
        if(this.isProcessingStopped) {
            Logger2.v(this.tag, " isStopProcessCameraData=" + this.isProcessingStopped + "isAnimationStart=" + this.isAnimationStarted);
            if(this.isAnimationStarted) {
                this.isAnimationStarted = false;
                this.startTime = 0L;
                this.lastEndTime = currentTime;
                this.sendEndEvent();
                this.isProcessingStopped = false;
            }
        } else if(this.isAnimationStarted || faceCount <= 0) {
            this.elapsedTime = currentTime - this.startTime;
            if(this.elapsedTime > (long) this.endTimeout && this.isAnimationStarted) {
                this.isAnimationStarted = false;
                this.startTime = 0L;
                this.lastEndTime = currentTime;
                this.sendEndEvent();
            }
        } else if(currentTime-this.lastEndTime > (long)this.startDelay) {
            this.isAnimationStarted = true;
            if(this.animationId == 651) {
                // Delayed start; the timer task checks for a face again before sending the event.
                this.startTime = currentTime + (long)this.startOffset;
                TimerUtil.schedule(new StartAnimationTimerTask(this), this.startOffset);
            } else {
                this.startTime = currentTime;
                this.sendStartEvent();
            }
        }

    }

    /**
     * Package-private so StartAnimationTimerTask can send the start.
     */
    final void sendStartEvent() {
        Logger2.v(this.tag, "robin sendStartEvent");
        EventBus.post(new NewPlayAnimationEvent(Message.obtain(null, 100)));
    }

    private void sendEndEvent() {
        Logger2.v(this.tag, "robin sendEndEvent");
        EventBus.post(new NewPlayAnimationEvent(Message.obtain(null, 101)));
    }

    NewPlayAnimationManager() {
    }
}

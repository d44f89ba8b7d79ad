/*
 * Drives a sticker from a time-ordered list of position key frames. Each rendered frame picks the
 * key frame nearest the timestamp, hands it to the applyKeyframe hook, and records in hasOutput
 * whether anything should be drawn. startTime and endTime mirror the first and last key frame
 * timestamps and are refreshed by updateBounds whenever the list changes. running and holdFirst
 * can override the time lookup.
 */
package caldaren.vilo.im.gpuimagemodule.sticker;

import caldaren.vilo.im.gpuimagemodule.core.HyperTracker;
import caldaren.vilo.im.gpuimagemodule.extern.StickerComponent;
import caldaren.vilo.im.gpuimagemodule.extern.StickerData;
import caldaren.vilo.im.gpuimagemodule.extern.StickerPositionState;
import caldaren.vilo.im.gpuimagemodule.filter.BaseFilter;
import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;

import java.util.Vector;

public class KeyframeFilter extends BaseFilter implements StickerComponent {

    protected TieTieItem2 item;
    private double highRatio = 0.75;
    private double lowRatio = 0.5;

    protected Vector<StickerPositionState> keyframes = new Vector<>();
    protected double startTime = 0.0;
    protected double endTime = 0.0;
    protected boolean running = true;
    protected boolean hasOutput = false;

    protected int currentIndex = 0;
    protected boolean dirty = false;
    protected boolean valid = true;

    protected String label = null;
    protected HyperTracker listener = null;

    protected boolean autoApply = true;
    public int itemLevelMutex = 0;

    protected boolean holdFirst = false;

    /**
     * A null or empty list keeps the default empty Vector and zero bounds; a non-empty one is kept
     * by reference, unlike setKeyframes, which copies it.
     */
    public KeyframeFilter(Vector<StickerPositionState> keyframes) {
        if (keyframes != null && keyframes.size() > 0) {
            this.keyframes = keyframes;
            startTime = keyframes.firstElement().timestamp;
            endTime = keyframes.lastElement().timestamp;
        } else {
            startTime = 0;
            endTime = 0;
        }
        running = true;
        setHasOutput(false);
        itemLevelMutex = 0;

        currentIndex = 0;
        // Subclass overrides of updateBounds run here before their own constructor bodies, so
        // fields such as StickerFilter's context are still null.
        updateBounds();
    }

    @Override
    public void renderFrame(double timestamp, int frameIndex) {
        // State is updated before onDestroy, which StickerFilter overrides to queue a DrawTask on
        // the GL thread.
        applyAt(timestamp);
        onDestroy();
        // When autoApply is false, the frame time is not forwarded.
        if (autoApply) {
            notifyFrameTime(timestamp);
        }
    }

    public void setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    protected void applyAt(double timestamp) {
        if (!running) {
            setHasOutput(false);
            return;
        }

        if (keyframes == null
                || keyframes.size() == 0) {
            setHasOutput(false);
            return;
        }

        // Ignores the timestamp and the range check and always shows the first key frame.
        if (holdFirst) {
            currentIndex = 0;
            StickerPositionState currentKeyframe = keyframes.firstElement();
            applyKeyframe(currentKeyframe, timestamp);
            hasOutput = true;
            return;
        }

        // The range is half-open: a timestamp equal to the last key frame gives no output, and a
        // single key frame gives an empty range.
        if (timestamp < startTime
                || timestamp >= endTime
                ) {
            setHasOutput(false);
            return;
        }

        // binary search for the two keyframes around the timestamp
        int max = keyframes.size() - 1;
        int min = 0;

        // Keeps keyframes[min] at or before the timestamp and keyframes[max] after it until they
        // are adjacent; with timestamps 0, 1, 2, 3 and t = 1.4, min moves to 1 and then max to 2.
        while (true) {
            if (max == min || min + 1 == max) {
                break;
            }

            int mid = min + (max - min) / 2;
            StickerPositionState state = keyframes.get(mid);
            if (timestamp < state.timestamp) {
                max = mid;
            } else {
                min = mid;
            }
        }

        StickerPositionState minState = keyframes.get(min);
        StickerPositionState maxState = keyframes.get(max);
        // Picks the nearer of the two, with ties going to max: 1.4 gives index 1 and 1.5 gives
        // index 2.
        currentIndex = Math.abs(minState.timestamp - timestamp) < Math.abs(maxState.timestamp - timestamp)
                ? min
                : max;

        StickerPositionState currentKeyframe = keyframes.elementAt(currentIndex);

        // An inactive key frame hides the sticker for its whole span.
        if (!currentKeyframe.active) {
            setHasOutput(false);
            return;
        }

        applyKeyframe(currentKeyframe, timestamp);
        setHasOutput(true);
    }

    /**
     * Empty hook; subclasses use the chosen key frame here.
     */
    protected void applyKeyframe(StickerPositionState keyframe, double timestamp) {

    }

    public void setRunning(boolean value) {
        running = value;
    }

    /**
     * A null or empty list leaves the previous bounds untouched.
     */
    protected void updateBounds() {
        if (keyframes == null || keyframes.size() == 0) {
            return;
        }

        StickerPositionState firstElement = keyframes.firstElement();
        if (firstElement != null) {
            startTime = firstElement.timestamp;
        }

        StickerPositionState lastElement = keyframes.lastElement();
        if (lastElement != null) {
            endTime = lastElement.timestamp;
        }

    }

    public void setKeyframes(Vector<StickerPositionState> keyframes) {
        this.keyframes = new Vector<>(keyframes);
        updateBounds();
    }

    /**
     * Returns a snapshot holding a copy of the key frame list and the label only when one is set.
     */
    public StickerData getState() {
        StickerData data = new StickerData();
        if (keyframes != null) {
            data.positionInfo = new Vector<>(keyframes);
        }
        if (label != null) {
            data.tag = label;
        }
        return data;
    }

    protected void setHasOutput(boolean value) {
        hasOutput = value;
    }

    public TieTieItem2 getItem() {
        return item;
    }

    /**
     * The item must be non-null, because its level mutex is read at once.
     */
    public void setItem(TieTieItem2 item) {
        this.item = item;
        this.itemLevelMutex = item.getItem_level_mutex();
    }

    public void setHoldFirst(boolean holdFirst) {
        this.holdFirst = holdFirst;
    }
}

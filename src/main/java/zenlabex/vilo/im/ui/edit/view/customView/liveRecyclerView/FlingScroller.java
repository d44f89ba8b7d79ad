/*
 * Time-driven scroller. startScroll fixes a start position, a distance and a duration. Each
 * computeScrollOffset call then derives the current position from the milliseconds elapsed since
 * the start, and once the duration has passed it snaps to the end position. The constructor also
 * fills a 1001-entry spline table from two cubic curves. Callers poll computeScrollOffset once per
 * frame and read getCurrX after it returns true.
 */
package zenlabex.vilo.im.ui.edit.view.customView.liveRecyclerView;

import android.content.Context;
import android.view.ViewConfiguration;

import re.vilo.framework.log.Logger2;

/**
 * Time based scroller used by CustomLiveRecyclerView
 */
public class FlingScroller {
    private static final String TAG = FlingScroller.class.getSimpleName();
    private int mode;

    private int startX;
    private int startPos;
    private int currentPos;
    private int endPos;

    private long startTime;
    private int duration;
    private float durationInverse;
    private int distance;
    private float distanceFloat;
    private boolean finished;

    private float deceleration = (float) (Math.log(0.78) / Math.log(0.9));

    private float physicalCoef;

    private float startTension = 0.35f;
    private float midPoint = 0.5f;
    private float endPoint = 1.0f;
    /**
     * With the defaults, startGradient is 0.5 * 0.35 = 0.175 and endGradient is 1 - 1 * 0.65 =
     * 0.35.
     */
    private float startGradient = midPoint * startTension;
    private float endGradient = 1f - endPoint * (1f - startTension);

    private float friction;
    private float decelerationDensity;
    private int splineSize = 1000;
    /**
     * Indexed 0 to splineSize, hence splineSize + 1 slots; the last slot is set to 1 after the
     * sampling loop.
     */
    private float[] splineTable = new float[splineSize + 1];

    public FlingScroller(Context context) {
        init(context);
    }

    private void init(Context context) {
        decelerationDensity = context.getResources().getDisplayMetrics().density * 160.0f;
        friction = ViewConfiguration.getScrollFriction();
        physicalCoef = 386.0878f * decelerationDensity * 0.84f;

        // binary search of the spline parameter for every sampled time
        float x_min = 0.0f;
        // For each sample alpha = i / 1000, the inner loop bisects x until tx(x) is within 1e-5 of
        // alpha, then stores the second cubic at that x. With the defaults tx simplifies to 0.525x
        // + 0.475x³, which rises with x, so x_min can carry over from the previous sample. The
        // stored value simplifies to 1.5x - 0.5x³.
        for (int i = 0; i < splineSize; i++) {
            float alpha = (float) i / splineSize;
            float x_max = 1.0f;
            float x, coef, tx;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = ((1.0f - x) * startGradient + endGradient * x) * coef + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) {
                    break;
                }
                if (tx > alpha) {
                    x_max = x;
                } else {
                    x_min = x;
                }
            }
            splineTable[i] = x * (x * x) + ((1.0f - x) * midPoint + x) * coef;
        }
        splineTable[splineSize] = 1.0f;
    }

    public void startScroll(int startX, int distance, int duration) {
        // The startX field selects the interpolation branch in computeScrollOffset, and 0 picks
        // the linear one; the startX parameter is the start position.
        this.startX = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = currentTimeMillis();
        this.startPos = startX;
        this.endPos = this.startPos + distance;
        this.distanceFloat = distance;
        // Precomputed so each frame multiplies instead of dividing. A zero duration makes this
        // infinite, but computeScrollOffset then always takes the elapsed >= duration path.
        this.durationInverse = 1.0f / this.duration;
    }

    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Elapsed milliseconds since startScroll, narrowed to int and compared against duration
        // below.
        int timePassed = (int) (currentTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (startX) {
                case 0:
                    // Linear: start + distance * elapsed / duration, rounded. Example: start 100,
                    // distance 300, duration 30 ms and 10 ms elapsed give 100 + round(10 / 30 *
                    // 300) = 200.
                    currentPos = Math.round(timePassed * durationInverse * distanceFloat) + startPos;
                    break;

                case 1:
                    float timePassedFloat = (float) timePassed / duration;
                    int index = (int) (splineSize * timePassedFloat);
                    float x_min, x_max, y_min, y_max, dy_max;
                    float distanceCoef = 1.0f;

                    if (index < splineSize) {
                        x_min = (float) index / splineSize;
                        x_max = (float) (index + 1) / splineSize;
                        y_min = splineTable[index];
                        y_max = splineTable[index + 1];

                        dy_max = y_max - y_min;
                        distanceCoef = (timePassedFloat - x_min) * (dy_max / (x_max - x_min)) + y_min;
                    }
                    if (mode == 10) {
                        Logger2.warning("mLiveRecycle", "the SCROLL_FRONT Math.round(Math.round(distanceCoef) * mDistance is : "
                                + Math.round(Math.ceil(distanceCoef) * distance));
                        currentPos = startPos - (int) Math.round(Math.ceil(distanceCoef) * distance);
                    } else {
                        Logger2.warning("mLiveRecycle", "the SCROLL_BACK Math.round(Math.round(distanceCoef) * mDistance is : "
                                + Math.round(Math.ceil(distanceCoef) * distance));
                        currentPos = (int) Math.round(Math.floor(distanceCoef) * distance) + startPos;
                    }
                    if (currentPos == this.endPos) {
                        finished = true;
                    }
                    break;

                default:
                    break;
            }
        } else {
            // After the duration the position lands exactly on endPos and finished is set, yet
            // true is still returned so this final position is applied; the next call returns
            // false.
            currentPos = endPos;
            finished = true;
        }
        return true;
    }

    public int getCurrX() {
        return currentPos;
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

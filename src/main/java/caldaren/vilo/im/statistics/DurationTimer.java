package caldaren.vilo.im.statistics;

/**
 * Measures elapsed time in seconds.
 */

public class DurationTimer {
    /**
     * Volatile so that a reset on one thread is seen by elapsedSeconds on another.
     */
    private volatile long startTime;        //start time in milliseconds

    public DurationTimer() {
        reset();
    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }

    public long elapsedSeconds() {
        // Integer division truncates, so 2999 ms elapsed gives 2 seconds.
        return (System.currentTimeMillis() - startTime) / 1000;
    }
}

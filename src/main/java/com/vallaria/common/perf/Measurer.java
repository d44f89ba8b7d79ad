package com.vallaria.common.perf;

/**
 * Counts events from start() and reports their count, elapsed time and rate in toString(), for
 * example the frames a decoder put out.
 */
public class Measurer {
    private long startNanos;
    private long lastNanos;
    private int count;

    public void start() {
        startNanos = System.nanoTime();
        lastNanos = startNanos;
        count = 0;
    }

    public void tick() {
        if (startNanos == 0) {
            start();
        }
        lastNanos = System.nanoTime();
        count++;
    }

    /**
     * Milliseconds from start() to the last tick().
     */
    private double getElapsedMillis() {
        return (lastNanos - startNanos) / 1e6;
    }

    @Override
    public String toString() {
        double ms = getElapsedMillis();
        double perSecond = ms > 0 ? count * 1000.0 / ms : 0;
        return "count=" + count + " elapsed=" + String.format("%.1f", ms) + "ms rate="
                + String.format("%.2f", perSecond) + "/s";
    }
}

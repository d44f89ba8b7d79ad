package com.vallaria.common.time;

import android.os.SystemClock;

/**
 * Measures the time between successive frames: tick() on each frame, getIntervalMillis() gives
 * the time since the tick before it (0 after the first tick).
 */
public class FrameTimer {
    private long lastTick = -1;
    private long interval = 0;

    public synchronized void tick() {
        long now = SystemClock.elapsedRealtime();
        interval = lastTick < 0 ? 0 : now - lastTick;
        lastTick = now;
    }

    public synchronized long getIntervalMillis() {
        return interval;
    }
}

package re.vilo.framework.utils;

import android.os.SystemClock;

/**
 * Clock readings in milliseconds.
 */
public class TimeUtils
{
    /**
     * Wall-clock time since the epoch.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Time since the device booted, sleep included.
     */
    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }
}

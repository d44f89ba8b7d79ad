package re.vilo.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import re.vilo.framework.ui.BaseApplication;

/**
 * Storage places and sizes: the shared external storage (the "sdcard") and the app's cache
 * directory. Sizes are in bytes, 0 when the storage can't be read.
 */
public class StorageUtils
{
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdcardPath() {
        return getExternalStorageRoot();
    }

    public static String getStoragePath() {
        return getExternalStorageRoot();
    }

    public static String getStorageRoot() {
        return getExternalStorageRoot();
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's cache directory: on the external storage when preferExternal and it is mounted,
     * otherwise the internal one.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && externalMounted()) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    private static StatFs externalStat() {
        try {
            return new StatFs(getExternalStorageRoot());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Free bytes on the external storage.
     */
    public static long getAvailableBytes() {
        StatFs stat = externalStat();
        return stat == null ? 0L : stat.getAvailableBytes();
    }

    public static long getAvailableSpace() {
        return getAvailableBytes();
    }

    public static long getAvailableDiskSpace() {
        return getAvailableBytes();
    }

    /**
     * Size of the external storage.
     */
    public static long getTotalStorageSize() {
        StatFs stat = externalStat();
        return stat == null ? 0L : stat.getTotalBytes();
    }

    /**
     * Free RAM of the device.
     */
    public static long getAvailableMemory() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return 0L;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}

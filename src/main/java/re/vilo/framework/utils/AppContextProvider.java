/*
 * Reports device facts as strings or codes: screen size and density, total data-partition size,
 * CPU core count and max frequency, GPU max clock, and SIM operator region. Sysfs values are read
 * by launching /system/bin/cat in a child process and collecting its output, so a read failure
 * yields "N/A" instead of an exception. All members are static and share no mutable state; the
 * File constants only hold kgsl GPU node paths.
 */
package re.vilo.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.InputStream;

import re.vilo.framework.log.Logger2;

/**
 * Provide some device specific information.
 */
public class AppContextProvider {

    /**
     * Paths of kgsl GPU clock and frequency nodes; within this class only maxGpuClkKgsl3d is read,
     * via getGpuMaxClock.
     */
    public final static File maxGpuClkPlatform3d   = new File("/sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/max_gpuclk");
    public final static File gpuClkPlatform3d      = new File("/sys/devices/platform/kgsl-3d0.0/kgsl/kgsl-3d0/gpuclk");
    public final static File maxGpuClkKgsl3d       = new File("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
    public final static File trustZoneGovernorKgsl3d       = new File("/sys/class/kgsl/kgsl-3d0/pwrscale/trustzone/governor");
    public final static File maxGpuClkKgsl2d       = new File("/sys/class/kgsl/kgsl-2d0/max_gpuclk");
    public final static File availableGpuFreqsKgsl3d       = new File("/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies");
    public final static File gpuClkKgsl3d       = new File("/sys/class/kgsl/kgsl-3d0/gpuclk");
    public final static File availableGpuFreqsKgsl3dSecondary       = new File("/sys/class/kgsl/kgsl-3d0/gpu_available_frequencies");
    public final static File maxGpuClkPlatform2d   = new File("/sys/devices/platform/kgsl-2d0.0/kgsl/kgsl-2d0/max_gpuclk");
    public final static File gpuClkPlatform2d      = new File("/sys/devices/platform/kgsl-2d0.0/kgsl/kgsl-2d0/gpuclk");

    /**
     * The screen as "width*height*densityDpi", e.g. "720*1280*320".
     */
    public static String getDisplayInfo() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels + "*" + metrics.densityDpi;
    }

    /**
     * The size in bytes of the internal storage that holds the app data, as a string.
     */
    public static String getRomSize() {
        // Block count times block size is the partition's total capacity, not its free space, e.g.
        // 1,000,000 blocks of 4096 bytes gives "4096000000".
        StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
        return "" + stats.getBlockCountLong() * stats.getBlockSizeLong();
    }

    public static String getCpuCoreCount(){
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // The count is the number of entries CpuDirectoryFilter accepts; if listFiles returns
            // null, the length access throws, the catch logs it and "0" is returned.
            File[] files = dir.listFiles(new CpuDirectoryFilter());
            return "" + files.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getCpuMaxFreq(){
        String result="";
        Process process = null;
        try {
            // Same cat-and-collect routine as readFileText, with the path fixed to cpu0's max
            // frequency node.
            String[] cmd = new String[] {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq",
            };

            ProcessBuilder mPB = new ProcessBuilder(cmd);
            process = mPB.start();
            InputStream inputStream = process.getInputStream();

            byte[] mByte = new byte[24];

            int count;
            // Output arrives in chunks of at most 24 bytes and is appended until cat closes its
            // stdout (read returns -1).
            while ((count = inputStream.read(mByte)) != -1) {
                result += new String(mByte, 0, count);
            }
            inputStream.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start cat or read its output turns the result into "N/A"; the finally
            // block still destroys the child process.
            result = "N/A";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // trim drops the trailing newline that sysfs values end with.
        return result.trim();

    }

    public static String getGpuMaxClock(){
        String result="";
        try {
            // readFileText catches its own exceptions, so a failed cat shows up here as "N/A"
            // rather than as the empty default.
            result = readFileText(maxGpuClkKgsl3d.getAbsolutePath());
        } catch (Exception e) {
            Logger2.logException("DeviceUtil", e);
        }
        return result;

    }

    /**
     * Reads whole content of the file through cat.
     * return "N/A" if cat could not be run.
     * @param path The file path
     * @return Whole content of the file, trimmed
     */
    public static String readFileText(String path) {
        // Empty output from cat gives "" after trim, not "N/A".
        String result="";
        Process process = null;
        try {
            String[] cmd = new String[] {
                    "/system/bin/cat",
                    path,
            };

            ProcessBuilder mPB = new ProcessBuilder(cmd);
            process = mPB.start();
            InputStream inputStream = process.getInputStream();

            byte[] mByte = new byte[24];

            int count;
            while ((count = inputStream.read(mByte)) != -1) {
                result += new String(mByte, 0, count);
            }
            inputStream.close();
            process.getOutputStream().close();
            process.getErrorStream().close();
        } catch (Exception e) {
            e.printStackTrace();
            result = "N/A";
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result.trim();

    }

    public static int getSimType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        Logger2.verbose("DeviceUtil", "operator: " + operator);
        // Returns -1 when the operator string is blank per SystemInfoUtils.isBlank, 1 when it
        // begins with MCC 460 (e.g. "46001"), else 0 (e.g. "310260").
        if (SystemInfoUtils.isBlank(operator)) {
            return -1;
        } else {
            if (operator.startsWith("460")) {
                return 1;//china (MCC 460)
            } else {
                return 0;//overseas
            }
        }
    }

    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getSimOperator();
        return operator;
    }

}

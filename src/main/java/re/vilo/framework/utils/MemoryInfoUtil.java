/*
 * Reads memory figures from ActivityManager, Debug, Runtime and the first two lines of
 * /proc/meminfo. logMemoryInfo puts them all into one debug log line, and getClampedMemoryBudget
 * logs them first and then caps a caller's budget at an eighth of total RAM. The /proc/meminfo
 * readers take the first run of digits on their line as kB and return bytes, or 0 if the read
 * fails.
 */
package re.vilo.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

/**
 * MemoryInfoUtil Util.
 */
public class MemoryInfoUtil {

    /**
     * Logs the current memory statistics; always returns 0.
     */
    public static int logMemoryInfo(){
        ActivityManager activityManager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Shifting right by 20 turns bytes into whole MB, rounding down.
        long availableMegs = mi.availMem >> 20;
        long gcfreesizelg = getFreeMemory();

        Debug.MemoryInfo debugMemoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(debugMemoryInfo);
        // getMemoryClass is already in MB, so it is appended without a shift.
        int memoryClass = activityManager.getMemoryClass();


        StringBuffer sb = new StringBuffer();

        sb.append("\n|freeMemory: " + (gcfreesizelg >> 20) + "m");
        sb.append("\n|memoryTotal: " + (getTotalMemory() >> 20) + "m");
        sb.append("\n|memClass: " + memoryClass + "m");
        // Debug.MemoryInfo's dirty-page fields are in kB, so a shift of 10 (not 20) gives MB.
        sb.append("\n|dalvikSharedDirty: " + (debugMemoryInfo.dalvikSharedDirty >> 10) + "m");
        sb.append("\n|nativeSharedDirty: " + (debugMemoryInfo.nativeSharedDirty >> 10) + "m");
        sb.append("\n|otherSharedDirty: " + (debugMemoryInfo.otherSharedDirty >> 10) + "m");
        sb.append("\n|NativeHeapSize: " + (Debug.getNativeHeapSize() >> 20) + "m");
        sb.append("\n|NativeHeapAllocatedSize: " + (Debug.getNativeHeapAllocatedSize() >> 20) + "m");
        sb.append("\n|NativeHeapFreeSize: " + (Debug.getNativeHeapFreeSize() >> 20) + "m");

        sb.append("\n|RunTimeTotalMemory: " + (Runtime.getRuntime().totalMemory() >> 20) + "m");
        sb.append("\n|RunTimeFreelMemory: " + (Runtime.getRuntime().freeMemory() >> 20) + "m");

        sb.append("\n|RunTimeMaxMemory: " + (Runtime.getRuntime().maxMemory() >> 20) + "m");

        Logger2.debug("MemoryInfoUtil","availMem:" + availableMegs + "m  " +
                "lowMemory:" + mi.lowMemory + "  threshold: " + (mi.threshold >> 20) + "m" + sb.toString());
        return 0;
    }


    public static int getClampedMemoryBudget(long photoBudget) {
        logMemoryInfo();
        // Takes the smaller of total RAM / 8 and photoBudget; with 4294967296 bytes of RAM the cap
        // is 536870912, so a budget of 100000000 is returned unchanged.
        int availMemy =  (int) Math.min(getTotalMemory() / 4 /2, photoBudget);
        return availMemy;
    }

    public static Long getTotalMemory() {
        Long totalMem = 0l;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);

            String memInfo = br.readLine();
            Matcher m = Pattern.compile("([0-9]+)").matcher(memInfo);
            // On a line like "MemTotal: 3809612 kB" the first digit run is 3809612, and times 1024
            // gives 3901042688 bytes; a line with no digits keeps 0.
            totalMem = m.find() ? Long.parseLong(m.group(1)) * 1024L : totalMem;

            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalMem;
    }

    public static long getFreeMemory() {
        Long totalMem = 0l;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Skips the first line so the second line of /proc/meminfo is parsed.
            br.readLine();
            String memInfo = br.readLine();
            Matcher m = Pattern.compile("([0-9]+)").matcher(memInfo);
            totalMem = m.find() ? Long.parseLong(m.group(1)) * 1024L : totalMem;

            br.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalMem;
    }

}

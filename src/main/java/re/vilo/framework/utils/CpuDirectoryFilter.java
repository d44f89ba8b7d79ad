/*
 * Keeps only names made of "cpu" plus digits.
 */
package re.vilo.framework.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu ("cpu0", "cpu1", ...).
 */
public class CpuDirectoryFilter implements FileFilter
{
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        // matches() tests the whole name, so "cpufreq" and "cpuidle" are rejected.
        return CPU.matcher(file.getName()).matches();
    }
}

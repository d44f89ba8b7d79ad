package re.vilo.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import re.vilo.framework.log.Logger2;

/**
 * Text checks and number parsing used throughout the app, plus the GPU clock read from the system.
 * Parsing never throws: text that is not a number gives 0.
 */
public class SystemInfoUtils
{
    private static final String TAG = "SystemInfoUtils";

    /**
     * Files holding the maximal GPU clock in Hz (Adreno, then Mali).
     */
    private static final String[] GPU_FREQUENCY_FILES = {
            "/sys/class/kgsl/kgsl-3d0/max_gpuclk",
            "/sys/class/misc/mali0/device/max_clock"
    };

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True for text that holds something other than whitespace and is not the word "null".
     */
    public static boolean isValid(String text) {
        return !isBlank(text) && !"null".equalsIgnoreCase(text.trim());
    }

    public static String join(Collection<?> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /**
     * The items separated by commas.
     */
    public static String join(Iterator<?> items) {
        StringBuilder sb = new StringBuilder();
        while (items != null && items.hasNext()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(items.next());
        }
        return sb.toString();
    }

    /**
     * The pieces of the text between separators, trimmed, empty ones left out. Null or empty text
     * gives an empty list.
     */
    public static List<String> split(String text, String separator) {
        List<String> result = new ArrayList<String>();
        if (isEmpty(text)) {
            return result;
        }
        for (String piece : text.split(java.util.regex.Pattern.quote(separator))) {
            String trimmed = piece.trim();
            if (trimmed.length() > 0) {
                result.add(trimmed);
            }
        }
        return result;
    }

    public static List<String> splitStrings(String text, String separator) {
        return split(text, separator);
    }

    public static List<String> splitToStringList(String text, String separator) {
        return split(text, separator);
    }

    /**
     * The numbers between separators; a piece that is not a number counts as 0.
     */
    public static List<Float> splitFloats(String text, String separator) {
        List<Float> result = new ArrayList<Float>();
        for (String piece : split(text, separator)) {
            result.add(parseFloat(piece));
        }
        return result;
    }

    public static List<Float> splitToFloatList(String text, String separator) {
        return splitFloats(text, separator);
    }

    /**
     * The index-th piece of the text between separators as a number, 0 when it is missing or not a
     * number. For example getLongPart("12:1500", ":", 1) is 1500.
     */
    public static long getLongPart(String text, String separator, int index) {
        List<String> parts = split(text, separator);
        return index >= 0 && index < parts.size() ? toLong(parts.get(index)) : 0L;
    }

    public static int parseInt(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) parseFloat(text);
        }
    }

    public static float parseFloat(String text) {
        if (isBlank(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static long toLong(String text) {
        if (isBlank(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * A digits-only time stamp such as "20161231235959123" as a number.
     */
    public static long parseTimestamp(String timestamp) {
        return toLong(timestamp);
    }

    /**
     * A version or mark given as text ("3", or dotted as "1.2.3", which gives 10203: each part after
     * the first takes two decimal places).
     */
    public static int parseVersionCode(String version) {
        if (isBlank(version)) {
            return 0;
        }
        int code = 0;
        for (String part : version.trim().split("\\.")) {
            code = code * 100 + parseInt(part);
        }
        return code;
    }

    /**
     * The text with every character outside printable ASCII replaced by '_', and the separator '|'
     * too, so it can go into a '|'-separated header. Null gives "".
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < 0x20 || c > 0x7e || c == '|' ? '_' : c);
        }
        return sb.toString();
    }

    /**
     * The GPU's maximal clock in Hz as the kernel reports it, or 0 when the device does not tell.
     */
    public static long getGpuFrequency(Context context) {
        for (String path : GPU_FREQUENCY_FILES) {
            File file = new File(path);
            if (!file.canRead()) {
                continue;
            }
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                long hz = toLong(reader.readLine());
                if (hz > 0) {
                    return hz;
                }
            } catch (Exception e) {
                Logger2.error(TAG, "read " + path + " fail: " + e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return 0L;
    }
}

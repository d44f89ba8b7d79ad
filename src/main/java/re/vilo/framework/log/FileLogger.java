/*
 * Keeps one logger per file name and sends each message to logcat and, when the logger's level is
 * 8, also to a file. getLoggerWithLevel creates the shared instance or returns the existing one.
 * The level methods check enabled, call the matching Log method and then writeToFile, which
 * formats a timestamped line and appends it under a per-instance lock. enabled controls logcat and
 * file output together, while level controls only the file.
 */
package re.vilo.framework.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileLogger {

    /**
     * Created on the first getLoggerWithLevel call; all access goes through that synchronized
     * static method.
     */
    private static Map<String, FileLogger> instances = null;

    /**
     * Only the value 8 turns on file output; see writeToFile.
     */
    private int level = 8;

    protected boolean enabled = true;

    private final Object lock = new Object();

    private String fileName = null;

    private String directory = null;

    private FileLogger(String fileName, int level) {
        this.fileName = fileName;
        this.level = level;
    }

    public static FileLogger getLogger(String fileName) {
        return getLoggerWithLevel(fileName, Log.ASSERT);
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Accepts levels from Log.VERBOSE (2) through 8 and rejects a null or empty name. A name
     * already registered returns its existing instance and ignores the level argument, so a second
     * call with another level changes nothing; setLevel does that.
     */
    public synchronized static FileLogger getLoggerWithLevel(String fileName, int level) {
        if (fileName == null || fileName.length() == 0 || level < Log.VERBOSE
                || level > 8) {
            throw new IllegalArgumentException("invalid parameter fileName or level");
        }

        FileLogger loggerInstance = null;
        if (instances == null) {
            instances = new HashMap<String, FileLogger>();
        } else {
            loggerInstance = instances.get(fileName);
        }

        if (loggerInstance == null) {
            loggerInstance = new FileLogger(fileName, level);
            instances.put(fileName, loggerInstance);
        }
        return loggerInstance;
    }

    protected void disable() {
        this.enabled = false;
    }

    protected void enable() {
        this.enabled = true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int verbose(String tag, String msg) {
        if (this.enabled) {
            Log.v(tag, msg);
            writeToFile(Log.VERBOSE, tag, msg);
        }
        return 0;
    }

    public int debug(String tag, String msg) {
        if (this.enabled) {
            Log.d(tag, msg);
            writeToFile(Log.DEBUG, tag, msg);
        }
        return 0;
    }

    public int warning(String tag, String msg) {
        if (this.enabled) {
            Log.w(tag, msg);
            writeToFile(Log.WARN, tag, msg);
        }
        return 0;
    }

    public int info(String tag, String msg) {
        if (this.enabled) {
            Log.i(tag, msg);
            writeToFile(Log.INFO, tag, msg);
        }
        return 0;
    }

    public int error(String tag, String msg) {
        if (this.enabled) {
            Log.e(tag, msg);
            writeToFile(Log.ERROR, tag, msg);
        }
        return 0;
    }

    public int errorWithThrowable(String tag, String msg, Throwable tr) {
        if (this.enabled) {
            Log.e(tag, msg, tr);
            String logMsg = stackTraceToString(tr);
            writeToFile(Log.ERROR, tag, logMsg);
        }
        return 0;
    }

    /**
     * Unlike errorWithThrowable, this sends the stack trace text to logcat as well, as the message
     * of a plain error call.
     */
    public int exception(String tag, Throwable tr) {
        return error(tag, stackTraceToString(tr));
    }

    public String stackTraceToString(Throwable tr) {

        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        tr.printStackTrace(pw);

        String errStr = sw.toString();
        return errStr;
    }

    /**
     * Returns -1 only when FileWriter reports FileNotFoundException; other failures are printed
     * and still return 0, and any level other than 8 returns 0 without writing. getLogger uses
     * Log.ASSERT (7), so such a logger writes nothing to file until setLevel(8).
     */
    private int writeToFile(int priority, String tag, String msg) {
        int result = 0;
        // 只有级别为 8 时才写入文件
        if (8 == this.level) {
            FileWriter fw = null;

            // 日志内容格式化输出
            String[] priorityStr = {"", "", "V", "D", "I", "W", "E", "A"};
            SimpleDateFormat sdf = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]", Locale.CHINESE);
            String preString = sdf.format(new Date());
            // priorityStr is indexed by the Log priority constant: VERBOSE 2 gives "V", DEBUG 3
            // "D", and so on to ASSERT 7 "A". A line reads "[MM-dd HH:mm:ss.SSS]", a tab, then
            // "D/tag(pid):msg".
            String logInfo = preString + "\t" + priorityStr[priority] + "/" + tag + "("
                    + android.os.Process.myPid() + "):" + msg + "\n";
            synchronized (lock) {
                try {
                    File file;
                    // Without setDirectory, the file goes in the external storage root.
                    if (null == directory) {
                        file = new File(Environment.getExternalStorageDirectory(), fileName);
                    } else {
                        file = new File(directory, fileName);
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fw = new FileWriter(file, true);
                    fw.write(logInfo);
                } catch (FileNotFoundException e1) {
                    result = -1;
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        }

        return result;
    }

}

/*
 * A static logging front end. Each call hands the message to one FileLogger, whose file name is
 * fixed when the class is first loaded, and then to an optional LogListener. File output gets the
 * tag with "Catch_" in front, while the listener sees the tag as passed. Error-level calls always
 * put the calling method and line before the message; the other levels do so only when
 * traceEnabled is set. The short names and the *FromCaller methods only pick a tag and forward to
 * these.
 */
package re.vilo.framework.log;

import android.util.Log;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class Logger2 {

    /**
     * 获取logcat Trace输出时,是否启用方法跟踪.
     */
    private static boolean traceEnabled = false;

    // 文件操作类，负责输出logcat日志到本地文件
    private static FileLogger fileLogger = FileLogger.getLogger(buildFileName() + ".log");

    /**
     * Only one listener is kept; setListener replaces any earlier one, and null turns it off.
     */
    private static LogListener listener = null;

    /**
     * 设置日志输出的监听处理事件
     *
     * @param listener
     */
    public static void setListener(LogListener listener) {
        Logger2.listener = listener;
    }

    /**
     * tr must come from new Throwable() inside a Logger2 method: tr[0] is that method and tr[1]
     * its caller, whose method name and line form the prefix, e.g. "[onCreate:42]msg". When the
     * call comes through an alias such as e(), tr[1] is the alias itself.
     */
    private static String buildTrace(StackTraceElement[] tr, String data) {
        StringBuffer trace = new StringBuffer();
        trace.append("[").append(tr[1].getMethodName()).append(":")
                .append(tr[1].getLineNumber()).append("]").append(data);

        return trace.toString();
    }

    public static String getCallerTrace() {

        return StackTraceFormatter.newInstance().showAllFrames(false).setDepth(3).setOffset(0).showHeader(false)
                .format(new Throwable());

    }

    public static String formatStackTrace(Throwable t) {
        return StackTraceFormatter.newInstance().showAllFrames(false).setDepth(3).setOffset(0).format(t);
    }

    /**
     * 设置文件记录日志功能是否开启 true : 打开，可以向本地文件写入日志; false : 关闭
     *
     * @param isFileLogEnabled
     */
    public static void setFileLogEnabled(boolean isFileLogEnabled) {
        // Disabling also silences the FileLogger's logcat output, since its enabled flag controls
        // both.
        if (isFileLogEnabled) {
            fileLogger.enable();
        } else {
            fileLogger.disable();
        }
    }

    /**
     * 设置本地记录日志的目录
     *
     * @param logDir
     */
    public static void setLogDir(String logDir) {
        fileLogger.setDirectory(logDir);
    }

    /**
     * File lines are written only when this is 8; logcat output goes on at any value.
     */
    public static void setLogLevel(int logLevel) {
        fileLogger.setLevel(logLevel);
    }

    public static void debug(String tag, String msg) {
        String message = msg;

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);
        }

        // A null tag skips both logcat and file output, but the listener below is still called,
        // with the null tag.
        if (fileLogger != null && tag != null) {
            fileLogger.debug("Catch_" + tag, message);
        }

        if (listener != null) {
            listener.onDebug(tag, message);
        }
    }

    public static void warning(String tag, String msg) {

        String message = msg;

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);
        }

        if (fileLogger != null && tag != null) {
            fileLogger.warning("Catch_" + tag, message);
        }

        if (listener != null) {
            listener.onWarning(tag, message);
        }
    }

    public static void logException(String tag, Throwable tr) {
        if (fileLogger != null && tag != null) {
            fileLogger.exception("Catch_" + tag, tr);
        }

        if (listener != null) {
            // The listener gets a two-space message because no message is passed here.
            listener.onThrowable(tag, "  ", tr);
        }
    }

    public static void error(String tag, String msg) {

        // Unlike debug, this builds the caller prefix on every call, not only when traceEnabled is
        // set.
        StackTraceElement[] trc = new Throwable().getStackTrace();

        String message = buildTrace(trc, msg);

        if (fileLogger != null && tag != null) {
            fileLogger.error("Catch_" + tag, message);
        }

        if (listener != null) {
            listener.onError(tag, message);
        }
    }

    public static void logWithThrowable(String tag, String msg, Throwable tr) {

        StackTraceElement[] trc = new Throwable().getStackTrace();

        String message = buildTrace(trc, msg);

        if (fileLogger != null && tag != null) {
            fileLogger.errorWithThrowable("Catch_" + tag, message, tr);
        }

        if (listener != null) {
            listener.onThrowable(tag, message, tr);
        }
    }

    public static void info(String tag, String msg) {

        String message = msg;

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);
        }

        if (fileLogger != null && tag != null) {
            fileLogger.info("Catch_" + tag, message);
        }

        if (listener != null) {
            listener.onInfo(tag, message);
        }
    }

    public static void verbose(String tag, String msg) {

        String message = msg;

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);

        }

        if (fileLogger != null && tag != null) {
            fileLogger.verbose("Catch_" + tag, message);
        }

        if (listener != null) {
            listener.onVerbose(tag, message);
        }
    }

    public static void verboseFromCaller(String msg) {
        String message = msg;
        String tag = "Catch";

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);
            // verbose then adds "Catch_" once more for the file. With traceEnabled, it also adds a
            // second method prefix, whose caller frame is this method.
            tag = "Catch_" + tr[1].getClassName();

        }

        verbose(tag, message);
    }

    public static void debugFromCaller(String msg) {
        String message = msg;
        String tag = "Catch";

        if (traceEnabled) {
            StackTraceElement[] tr = new Throwable().getStackTrace();

            message = buildTrace(tr, msg);
            tag = "Catch_" + tr[1].getClassName();
        }

        debug(tag, message);
    }

    public static void errorFromCaller(String msg) {

        StackTraceElement[] trc = new Throwable().getStackTrace();

        String message = buildTrace(trc, msg);

        // error builds its own prefix as well, naming errorFromCaller as the caller, so the
        // message reads "[errorFromCaller:line][callerMethod:line]msg".
        String tag = "Catch_" + trc[1].getClassName();

        error(tag, message);
    }

    /**
     * Short names used by the modules; each hands on to the full-name method of the same level.
     */
    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, Throwable tr) {
        logException(tag, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        logWithThrowable(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warning(tag, msg);
    }

    public static void warn(String tag, String msg) {
        warning(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Without a tag, the message is logged under the caller's tag, as by the *FromCaller methods.
     */
    public static void debug(String msg) {
        debugFromCaller(msg);
    }

    /**
     * Works like errorFromCaller but finds the caller frame here; error then adds a second prefix
     * that names this method.
     */
    public static void error(String msg) {
        StackTraceElement[] trc = new Throwable().getStackTrace();
        error("Catch_" + trc[1].getClassName(), buildTrace(trc, msg));
    }

    /**
     * With a tag given, the caller's tag is not needed.
     */
    public static void debugFromCaller(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, Throwable tr) {
        logException(tag, tr);
    }

    /**
     * Step trace: a verbose line prefixed with the calling method and line.
     */
    public static void trace(String tag, String msg) {
        verbose(tag, buildTrace(new Throwable().getStackTrace(), msg));
    }

    /**
     * Days to keep logs for a level: VERBOSE (2) and 8 give 31, DEBUG 30, INFO 28, WARN 24, ERROR
     * 16, and ASSERT (7) or any other value gives 0.
     */
    public static int getRetentionDays(int logLevel) {
        int retentionDays = 0;

        switch (logLevel) {
            case Log.VERBOSE:
            case 8:
                retentionDays = 31;
                break;
            case Log.DEBUG:
                retentionDays = 30;
                break;
            case Log.INFO:
                retentionDays = 28;
                break;
            case Log.WARN:
                retentionDays = 24;
                break;
            case Log.ERROR:
                retentionDays = 16;
                break;
            default:
                break;
        }

        return retentionDays;
    }

    /**
     * 产生一个文件名，该文件名采用当前系统时间作为文件名
     */
    private static String buildFileName() {
        // "kk" gives hours 1 to 24, so midnight appears as 24. The name is built only once, when
        // fileLogger is set up, so all logging in one process goes to one file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_kk_mm_ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}

/*
 * Records uncaught exceptions, one text file per crash. install stores the directory and listener
 * in static fields and puts a ChainedCrashHandler in front of the current default handler. On a
 * crash, that handler calls writeCrashLog. writeCrashLog gets a file from createLogFile and builds
 * one record holding the app version, date, device and memory figures and the stack trace. It
 * echoes the record through Logger2 and writes it to the file. install must run first, because
 * createLogFile builds its path from logDir.
 */
package re.vilo.framework.log;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import re.vilo.framework.app.AppInfo;
import re.vilo.framework.utils.FileUtil;

public class CrashHandler {

    private static String logDir;
    static CrashListener callback = null;

    /**
     * 安装应用程序错误日志记录器，并串接原有的默认错误处理器
     *
     * @param logsDir 记录错误日志文件目录
     * @param listener 日志写入完后的回调函数。
     */
    public static void install(String logsDir, CrashListener listener) {

        logDir = logsDir;
        callback = listener;

        Thread.UncaughtExceptionHandler chainedExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each call wraps whatever default handler is current, so a second install puts a second
        // ChainedCrashHandler in front of the first.
        Thread.setDefaultUncaughtExceptionHandler(new ChainedCrashHandler(chainedExceptionHandler));

    }

    private static File createLogFile() {

        File errorFile = null;

        try {
            // 取得错误日志文件夹
            File errorDir = new File(logDir);

            if (!errorDir.exists()) {
                errorDir.mkdirs();
            }

            // The name has one-second resolution, so two crashes in the same second get the same
            // file, and writeCrashLog deletes the earlier one.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.CHINA);
            Date curDate = new Date();
            String fileName = formatter.format(curDate);

            fileName += "_crash.txt";

            errorFile = new File(errorDir, fileName);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return errorFile;
    }

    static void writeCrashLog(Throwable ex) {

        // 取得错误日志文件
        File logFile = createLogFile();

        // Null means building the path threw; the crash then is neither echoed nor written, though
        // the chained handler still runs.
        if (logFile == null) {
            return;
        }

        // 先删除旧的文件内容

        if (logFile.exists()) {
            logFile.delete();
        }

        // 组装要写入文件的内容

        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        Debug.MemoryInfo mem = new Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(mem);

        StringBuffer errContent = new StringBuffer();
        errContent.append("ACTION:" + "CRASH");
        errContent.append("|V:" + AppInfo.getInstance().getVersion());
        errContent.append("|TS:" + dateFmt.format(new Date()));
        errContent.append("|DEV:" + Build.MODEL);
        errContent.append("|SDK:" + Build.VERSION.RELEASE);
        errContent.append("|BOARD:" + Build.BOARD);
        errContent.append("|DAVIKM:" + mem.dalvikSharedDirty);
        errContent.append("|NATIVEM:" + mem.nativeSharedDirty);
        errContent.append("|OTHERM:" + mem.otherSharedDirty);
        errContent.append("|CONTENT:" + Log.getStackTraceString(ex));

        try {
            Logger2.verboseFromCaller(errContent.toString());

            // Newlines from the stack trace are removed so the file holds the record as a single
            // line.
            String context = errContent.toString().replace("\n", "");

            FileUtil.writeString(logFile, context, "utf-8", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

package re.vilo.framework.utils.thread;

import android.os.Handler;
import android.os.Looper;

import re.vilo.framework.utils.thread.task.AsyncTask2;
import re.vilo.framework.utils.thread.task.TaskExecutor;

/**
 * Hands work from any thread back to the main (UI) thread through a Handler on the main looper;
 * jobs ({@link AsyncTask2}) given with a name go to {@link TaskExecutor}.
 * <p>
 * The BackgroundExecutor classes of the other framework packages are thin subclasses of this one.
 */
public class BackgroundExecutor
{
    protected BackgroundExecutor() {
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the runnable on the main thread: at once when called there, otherwise as soon as the main
     * looper gets to it.
     */
    public static void execute(Runnable runnable) {
        post(runnable, true);
    }

    /**
     * Starts the job on a worker thread; its finishing part comes back on the main thread.
     */
    public static void execute(AsyncTask2 task, String name) {
        TaskExecutor.execute(task, name);
    }

    /**
     * Always queues the runnable on the main looper, even when called on the main thread.
     */
    public static void post(Runnable runnable) {
        post(runnable, false);
    }

    /**
     * @param runNowOnMainThread when true and the caller is already on the main thread, the runnable
     *                           runs at once instead of being queued
     */
    public static void post(Runnable runnable, boolean runNowOnMainThread) {
        if (runnable == null) {
            return;
        }
        if (runNowOnMainThread && isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            mainHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}

package re.vilo.framework.utils.thread.task;

import android.os.Handler;
import android.os.Looper;

import re.vilo.framework.log.Logger2;

/**
 * A job with no parameters and no result: its background part runs on a worker thread of
 * {@link TaskExecutor}, then its finishing part runs on the main looper.
 * <p>
 * The jobs of the app name their parts in several ways, so every name is an overridable no-op here.
 * Background, in this order: onExecute, doInBackground, runInBackground, runTask, doTask, doWork,
 * run. Main thread afterwards, in this order: onPostExecute, onPostRun, onTaskFinished, onFinished,
 * onFinish, onComplete. A job overrides the ones it needs.
 * <p>
 * The AsyncTask2 classes of the other framework packages are thin subclasses of this one.
 */
public abstract class AsyncTask2
{
    protected static final String TAG = "AsyncTask2";

    /** The log tag of the task: its class name. Subclasses read it under either name. */
    protected final String tag = getClass().getSimpleName();
    protected final String logTag = tag;

    protected void onExecute() {
    }

    protected void doInBackground() {
    }

    protected void runInBackground() {
    }

    protected void runTask() {
    }

    protected void doTask() {
    }

    protected void doWork() {
    }

    protected void run() {
    }

    protected void onPostExecute() {
    }

    protected void onPostRun() {
    }

    protected void onTaskFinished() {
    }

    protected void onFinished() {
    }

    protected void onFinish() {
    }

    protected void onComplete() {
    }

    /**
     * Runs the background part on the calling thread (a worker of TaskExecutor), then posts the
     * finishing part to the main looper. A job whose background part throws is logged and does
     * not get its finishing part.
     */
    final void executeInWorker(String name) {
        try {
            onExecute();
            doInBackground();
            runInBackground();
            runTask();
            doTask();
            doWork();
            run();
        } catch (Throwable t) {
            Logger2.error(TAG, "job \"" + name + "\" failed: " + t);
            Logger2.logException(TAG, t);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishOnMainThread();
            }
        });
    }

    final void finishOnMainThread() {
        onPostExecute();
        onPostRun();
        onTaskFinished();
        onFinished();
        onFinish();
        onComplete();
    }
}

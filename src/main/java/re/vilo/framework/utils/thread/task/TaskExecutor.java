package re.vilo.framework.utils.thread.task;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.TaskThreadFactory;

/**
 * Starts {@link AsyncTask2} jobs on worker threads. Jobs may block (some wait for others), so a new
 * thread is made whenever no idle one is left; idle threads end after 30 s. While a job runs its
 * thread carries the job's name.
 * <p>
 * The TaskExecutor classes of the other framework packages are thin subclasses of this one.
 */
public class TaskExecutor
{
    private static final String TAG = "TaskExecutor";

    private static final Executor POOL = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new TaskThreadFactory("TaskExecutor"));

    protected TaskExecutor() {
    }

    public static void execute(AsyncTask2 task, String name) {
        execute(POOL, task, name);
    }

    /**
     * Runs the job on the given executor; the finishing part still comes back on the main looper.
     */
    protected static void execute(Executor executor, final AsyncTask2 task, final String name) {
        if (task == null) {
            Logger2.error(TAG, "execute() --- task == null, name: " + name);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String oldName = thread.getName();
                if (name != null) {
                    thread.setName(name);
                }
                try {
                    task.executeInWorker(name);
                } finally {
                    thread.setName(oldName);
                }
            }
        });
    }
}

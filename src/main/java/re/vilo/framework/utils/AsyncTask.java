package re.vilo.framework.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for tasks whose result goes to exactly one of onPostExecute or onCancelled, chosen by the
 * cancel flag at the moment of delivery.
 */
public abstract class AsyncTask<Params, Progress, Result>
{
    /**
     * Called instead of {@link #onPostExecute(Object)} when the task was cancelled.
     * The default implementation simply invokes {@link #onCancelled()} and
     * ignores the result.
     *
     * @param result The result, if any, can be null
     *
     * @see #isCancelled()
     */
    protected void onCancelled(Result result)
    {
        onCancelled();
    }

    /**
     * Invoked by the default implementation of {@link #onCancelled(Object)}.
     *
     * @see #onCancelled(Object) 
     * @see #isCancelled()
     */
    protected void onCancelled()
    {
    }

    /**
     * Can be overridden to handle intermediate updates while the task is running.
     * @param values The progress created by the task
     */
    protected void onProgressUpdate(Progress... values)
    {
    }

    /**
     * Called with the result when the task finished without being cancelled
     * @param result The result of the task
     */
    protected void onPostExecute(Result result)
    {
    }

    /**
     * @return True if the task was cancelled
     */
    public final boolean isCancelled()
    {
        return cancelled.get();
    }

    /**
     * Delivers the result to {@link #onCancelled(Object)} or {@link #onPostExecute(Object)}
     * and marks the task as finished
     */
    final void finish(Result result)
    {
        // The flag is read at delivery time, so a task cancelled after its work finished still
        // goes to onCancelled, not onPostExecute.
        if (isCancelled())
        {
            onCancelled(result);
        }
        else
        {
            onPostExecute(result);
        }
        // Status turns FINISHED only after the callback returns, so code inside either callback
        // still sees the earlier status.
        status = Status.FINISHED;
    }

    private static final ThreadFactory threadFactory = new TaskThreadFactory();
    /**
     * At most 10 tasks wait here. Five core threads run first, extra threads up to 128 start only
     * when this queue is full, and past that the oldest waiting task is dropped unrun.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(10);
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS,
            poolWorkQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
    public static final Executor SERIAL_EXECUTOR = SystemUtil.useSerialExecutor() ? new SerialExecutor()
            : Executors.newSingleThreadExecutor(threadFactory);
    public static final Executor FIXED_THREAD_POOL = Executors.newFixedThreadPool(2, threadFactory);
    private static final TaskHandler handler = new TaskHandler();
    /**
     * Volatile so a changed default executor is seen by every thread that starts a task.
     */
    private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

    private volatile Status status;
    private AtomicBoolean cancelled = new AtomicBoolean();
}

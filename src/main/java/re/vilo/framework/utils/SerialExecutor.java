/*
 * Queues tasks in a FIFO deque and hands at most one at a time to the shared thread pool. Each
 * task is wrapped so that it schedules the next one when it ends, even if it throws, which keeps
 * the chain going.
 */
package re.vilo.framework.utils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs its tasks one at a time, in the order given, on {@link AsyncTask#THREAD_POOL_EXECUTOR}.
 */
public class SerialExecutor implements Executor
{
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
    private Runnable active;

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.offer(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    scheduleNext();
                }
            }
        });
        // Starts the chain only when nothing is running; otherwise the running task's finally
        // block picks this one up.
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(active);
        }
    }
}

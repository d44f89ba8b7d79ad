package re.vilo.framework.utils.concurrent.parallel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.concurrent.task.IndexedTask;

/**
 * Runs a task once for every index from first to last (both included) on several threads and
 * returns when all indices are done. An empty range (last &lt; first) does nothing.
 */
public class ParallelRunner
{
    private static final String TAG = "ParallelRunner";

    /**
     * @param threadCount number of threads to use; 0 or less means one per processor
     */
    public static void run(int first, int last, int threadCount, final IndexedTask task) {
        if (task == null || last < first) {
            return;
        }
        final int count = last - first + 1;
        int threads = threadCount > 0 ? threadCount : Runtime.getRuntime().availableProcessors();
        threads = Math.max(1, Math.min(threads, count));
        final AtomicInteger next = new AtomicInteger(first);
        final int end = last;
        Runnable worker = new Runnable() {
            @Override
            public void run() {
                int index;
                while ((index = next.getAndIncrement()) <= end) {
                    try {
                        task.run(index);
                    } catch (Throwable t) {
                        Logger2.logException(TAG, t);
                    }
                }
            }
        };
        List<Thread> started = new ArrayList<Thread>();
        // The calling thread works too, so threads - 1 helpers are started.
        for (int i = 1; i < threads; i++) {
            Thread thread = new Thread(worker, TAG + " #" + i);
            thread.start();
            started.add(thread);
        }
        worker.run();
        for (Thread thread : started) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Logger2.logException(TAG, e);
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void run(int first, int last, int threadCount, final ParallelTask task) {
        if (task == null) {
            return;
        }
        run(first, last, threadCount, new IndexedTask() {
            @Override
            public void run(int index) {
                task.execute(index);
            }
        });
    }
}

package re.vilo.framework.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes numbered worker threads ("AsyncTask #1", "AsyncTask #2", ...) that do not keep the process
 * alive and run below the main thread's priority.
 */
public class TaskThreadFactory implements ThreadFactory
{
    private final AtomicInteger count = new AtomicInteger(1);
    private final String prefix;

    public TaskThreadFactory() {
        this("AsyncTask");
    }

    public TaskThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + " #" + count.getAndIncrement());
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}

package re.vilo.framework.utils.thread.job;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import re.vilo.framework.utils.TaskThreadFactory;

/**
 * Runs jobs one after another, in the order they are given, on a single worker thread; each job's
 * finishing part comes back on the main thread.
 */
public class TaskQueue extends TaskExecutor
{
    private static final Executor QUEUE = Executors.newSingleThreadExecutor(new TaskThreadFactory("TaskQueue"));

    public static void execute(re.vilo.framework.utils.thread.task.AsyncTask2 task, String name) {
        execute(QUEUE, task, name);
    }
}

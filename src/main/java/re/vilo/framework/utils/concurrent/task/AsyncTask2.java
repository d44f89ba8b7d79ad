package re.vilo.framework.utils.concurrent.task;

/**
 * The framework's job base, {@link re.vilo.framework.utils.thread.task.AsyncTask2}, under the name this package's jobs use.
 */
public abstract class AsyncTask2 extends re.vilo.framework.utils.thread.task.AsyncTask2
{
}

package re.vilo.framework.utils.concurrent.task;

/**
 * A job whose whole work is {@link #execute()}, run in the background when the job is started with
 * a TaskExecutor.
 */
public abstract class Task extends AsyncTask2
{
    protected abstract void execute();

    @Override
    protected void doTask() {
        execute();
    }
}

package re.vilo.framework.utils.concurrent.task;

/**
 * Work for one index of a range, run by {@link re.vilo.framework.utils.concurrent.parallel.ParallelRunner}.
 */
public interface IndexedTask
{
    void run(int index);
}

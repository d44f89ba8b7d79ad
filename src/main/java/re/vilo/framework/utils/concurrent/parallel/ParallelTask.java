package re.vilo.framework.utils.concurrent.parallel;

/**
 * Work for one index of a range, run by {@link ParallelRunner}.
 */
public interface ParallelTask
{
    void execute(int index);
}

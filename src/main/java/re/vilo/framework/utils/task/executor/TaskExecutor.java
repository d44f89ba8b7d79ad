package re.vilo.framework.utils.task.executor;

/**
 * The framework's job starter, {@link re.vilo.framework.utils.thread.task.TaskExecutor}, under the name this package's callers use.
 */
public class TaskExecutor extends re.vilo.framework.utils.thread.task.TaskExecutor
{
}

package re.vilo.framework.utils.thread.pool;

/**
 * The framework's main-thread executor, {@link re.vilo.framework.utils.thread.BackgroundExecutor}, under the name this package's callers use.
 */
public class BackgroundExecutor extends re.vilo.framework.utils.thread.BackgroundExecutor
{
}

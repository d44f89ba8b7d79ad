package re.vilo.framework.utils.thread;

/**
 * Runs a runnable on the main thread after a delay in milliseconds.
 */
public class DelayExecutor extends BackgroundExecutor
{
    public static void execute(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }
}

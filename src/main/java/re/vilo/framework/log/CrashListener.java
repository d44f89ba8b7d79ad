package re.vilo.framework.log;

/**
 * Called by the crash handler after the crash report of an uncaught exception has been written.
 */
public interface CrashListener {

	void onCrash(Throwable ex);
}

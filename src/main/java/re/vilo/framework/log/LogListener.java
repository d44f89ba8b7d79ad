package re.vilo.framework.log;

/**
 * Receives every message Logger2 writes, e.g. to forward it to a crash-report service.
 * Implementations give the five level methods; Logger2's onXxx callbacks hand on to them.
 */
public interface LogListener {

	void verbose(String tag, String message);

	void debug(String tag, String message);

	void info(String tag, String message);

	void warn(String tag, String message);

	void error(String tag, String message);

	void error(String tag, String message, Throwable tr);

	default void onVerbose(String tag, String message) {
		verbose(tag, message);
	}

	default void onDebug(String tag, String message) {
		debug(tag, message);
	}

	default void onInfo(String tag, String message) {
		info(tag, message);
	}

	default void onWarning(String tag, String message) {
		warn(tag, message);
	}

	default void onError(String tag, String message) {
		error(tag, message);
	}

	default void onThrowable(String tag, String message, Throwable tr) {
		error(tag, message, tr);
	}
}

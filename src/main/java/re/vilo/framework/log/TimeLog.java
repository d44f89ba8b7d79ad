/*
 * Measures elapsed wall-clock time and logs it as warnings through Logger2 under "TimeLog_" plus
 * the tag; every method does nothing unless BaseApplication.debugMode is set. begin records the
 * start, lap logs the milliseconds since the previous lap or begin, and end logs the milliseconds
 * since begin.
 */
package re.vilo.framework.log;

import re.vilo.framework.ui.BaseApplication;

public class TimeLog {
	private long startTime;
	private long lastTime;
	private String prefix = "TimeLog_";
	private String tag = TAG;
	private String name = TAG;
	
	private static final String TAG = TimeLog.class.getSimpleName();

	public TimeLog(String name) {
		begin(name);
	}

	public TimeLog(String tag, String name) {
		if (!BaseApplication.debugMode) {
			return;
		}
		this.tag = tag;
		begin(name);
	}

	private void begin(String name) {
		if (!BaseApplication.debugMode) {
			return;
		}
		startTime = System.currentTimeMillis();
		lastTime = startTime;
		this.name = name;
		Logger2.warning(prefix + tag, this.name + ": begin");
	}

	public void lap(String message) {
		if (!BaseApplication.debugMode) {
			return;
		}
		final long now = System.currentTimeMillis();
		// E.g. begin at t, lap at t+120 logs "120 ms", then lap at t+200 logs "80 ms".
		Logger2.warning(prefix + tag, name + ":\t" + (now - lastTime)
				+ " ms, " + message);
		lastTime = now;
	}

	public void end() {
		if (!BaseApplication.debugMode) {
			return;
		}
		final long now = System.currentTimeMillis();
		Logger2.warning(prefix + tag, name + ": end, " + (now - startTime)
				+ " ms");
	}
}

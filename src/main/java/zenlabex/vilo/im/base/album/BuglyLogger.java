/*
 * Adapts the framework LogListener to BuglyLog, mapping each level to the matching BuglyLog call
 * and prefixing every tag with "BuglyLog_". The Throwable overload folds the trace into the
 * message: tag "Net" with message "fail" becomes tag "BuglyLog_Net" and message "fail_" followed
 * by the output of Logger2.formatStackTrace.
 */
package zenlabex.vilo.im.base.album;

import com.tencent.bugly.crashreport.BuglyLog;

import re.vilo.framework.log.LogListener;
import re.vilo.framework.log.Logger2;

final class BuglyLogger implements LogListener {

	@Override
	public void verbose(String tag, String message) {
		BuglyLog.v("BuglyLog_" + tag, message);		
	}

	@Override
	public void debug(String tag, String message) {
		BuglyLog.d("BuglyLog_" + tag, message);
	}

	@Override
	public void info(String tag, String message) {
		BuglyLog.i("BuglyLog_" + tag, message);
	}

	@Override
	public void warn(String tag, String message) {
		BuglyLog.w("BuglyLog_" + tag, message);
	}

	@Override
	public void error(String tag, String message) {
		BuglyLog.e("BuglyLog_" + tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable tr) {
		BuglyLog.e("BuglyLog_" + tag, message + "_" + Logger2.formatStackTrace(tr));
	}

}

package re.vilo.framework.log;

final class ChainedCrashHandler implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler previousHandler;

    ChainedCrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Throwable from writing the log is swallowed. The finally block still calls
        // the callback and then the previous handler after a failed write.
        try {
            CrashHandler.writeCrashLog(ex);
        } catch (Throwable t) {
            // ignored
        } finally {
            try {
                if (CrashHandler.callback != null) {
                    CrashHandler.callback.onCrash(ex);
                }
            } finally {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, ex);
                }
            }
        }
    }
}

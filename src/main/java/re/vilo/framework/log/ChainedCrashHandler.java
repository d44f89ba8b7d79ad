package re.vilo.framework.log;

final class ChainedCrashHandler implements Thread.UncaughtExceptionHandler {

    final Thread.UncaughtExceptionHandler previousHandler;

    ChainedCrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any Throwable is swallowed so this handler never throws. The finally block still calls
        // the callback after a failed write or a failed previous handler.
        try {
            CrashHandler.writeCrashLog(ex);

            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, ex);
            }

        } catch (Throwable t) {
            return;
        } finally {
            if (CrashHandler.callback != null) {
                CrashHandler.callback.onCrash(ex);
            }
        }
    }
}

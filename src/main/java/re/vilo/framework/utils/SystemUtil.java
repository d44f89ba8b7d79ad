package re.vilo.framework.utils;

import android.os.Build;

/**
 * System facts the framework's task classes depend on.
 */
public class SystemUtil
{
    /**
     * Tasks run one after another from Android 3.0 (API 11) on, as the platform AsyncTask does;
     * before that they ran in parallel.
     */
    public static boolean useSerialExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}

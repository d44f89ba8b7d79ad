package re.vilo.framework.utils;

import android.content.Context;

/**
 * Names of the app's preference files.
 */
public class SharedPrefsUtil
{
    /**
     * The name of the default preference file, as PreferenceManager names it.
     */
    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}

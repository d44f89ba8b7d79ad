package re.vilo.framework.utils;

import android.app.Activity;

/**
 * The screen helpers of {@link DensityUtils} under the name the dialogs and the main activity use.
 */
public class ScreenUtils extends DensityUtils
{
    public static void keepScreenOn(Activity activity, boolean keepOn) {
        setKeepScreenOn(activity, keepOn);
    }
}

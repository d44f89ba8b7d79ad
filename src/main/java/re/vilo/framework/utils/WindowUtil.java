package re.vilo.framework.utils;

import android.app.Activity;

/**
 * Window set-up of the share activities.
 */
public class WindowUtil
{
    /**
     * Gives the activity a transparent status bar with the content drawn under it, when asked.
     */
    public static void setup(Activity activity, boolean translucentStatusBar) {
        StatusBarUtil.setTranslucentStatusBar(activity, translucentStatusBar);
    }
}

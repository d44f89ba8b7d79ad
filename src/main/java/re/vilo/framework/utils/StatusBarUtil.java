/*
 * Switches an activity's status bar between two looks: transparent with the content drawn beneath
 * it, or the colour and flags its theme declares. A null activity is ignored.
 */
package re.vilo.framework.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar looks of activities.
 */
public class StatusBarUtil
{
    /**
     * Draws the activity's content under a transparent status bar (or restores the normal bar).
     */
    public static void setTranslucentStatusBar(Activity activity, boolean translucent) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lets the content extend under the bar, and LAYOUT_STABLE keeps the
            // insets from changing when the bars show or hide.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Index 0 is the theme's drawsSystemBarBackgrounds and index 1 its statusBarColor; a
            // theme without them gives false and black.
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {
                    android.R.attr.windowDrawsSystemBarBackgrounds, android.R.attr.statusBarColor });
            if (!a.getBoolean(0, false)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(a.getColor(1, Color.BLACK));
            a.recycle();
            // Clears the layout flags that the translucent branch set, so the content moves back
            // below the bar.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}

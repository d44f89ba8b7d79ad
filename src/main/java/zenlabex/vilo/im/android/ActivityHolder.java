package zenlabex.vilo.im.android;

import android.app.Activity;

import re.vilo.framework.ui.ActivityManager2;

/**
 * Gives the activity in front, for code that needs an Activity context but holds none.
 */
public class ActivityHolder {

    public static Activity getActivity() {
        return ActivityManager2.getCurrentActivity();
    }
}

/*
 * Abstract base for push-service logic, keeping the Android Context handed to each subclass such
 * as XMPushLogic.
 */
package zenlabex.vilo.im.logic.push;

import android.content.Context;

public abstract class BasePushLogic implements PushCallback {
    private static final String CLASS_TAG = BasePushLogic.class.getName();

    Context context;

    public BasePushLogic(Context context) {
        this.context = context;
    }
}

/*
 * Broadcast receiver that only logs each incoming intent at debug level and does nothing else with
 * it.
 */
package zenlabex.vilo.im.logic.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import re.vilo.framework.log.Logger2;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String logTag = PushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug(logTag, ">>> Receive intent: \r\n" + intent);
    }
}

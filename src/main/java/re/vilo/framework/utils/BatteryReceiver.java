/*
 * Each battery-changed broadcast overwrites the fields of the shared BatteryUtil, so readers see
 * the values from the latest broadcast only.
 */
package re.vilo.framework.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Receives the battery-changed broadcast and stores the charge level and status in its
 * {@link BatteryUtil}.
 */
public class BatteryReceiver extends BroadcastReceiver
{
    private final BatteryUtil util;

    public BatteryReceiver(BatteryUtil util) {
        this.util = util;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        // -1 marks a missing extra; level is still stored raw when it is -1.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        util.level = level;
        util.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // When level or scale is missing, batteryLevel keeps its previous value. Example: level 45
        // with scale 50 gives 45 * 100 / 50 = 90.
        if (level >= 0 && scale > 0) {
            // In percent, 0 to 100.
            util.batteryLevel = level * 100f / scale;
        }
    }
}

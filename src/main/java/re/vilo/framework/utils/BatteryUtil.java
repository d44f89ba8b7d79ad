/*
 * Singleton that holds battery readings in package-visible fields. register() subscribes its
 * BatteryReceiver to battery-changed broadcasts, and getBatteryLevel returns the stored
 * batteryLevel, which stays 0 until something assigns it.
 */
package re.vilo.framework.utils;

import android.content.Intent;
import android.content.IntentFilter;

public class BatteryUtil {
    BatteryUtil(){
    }

    protected final String tag = "BatteryUtil";
    float batteryLevel;
    int level;
    int status;
    BatteryReceiver receiver = new BatteryReceiver(this);

    public static final BatteryUtil getInstance(){
        return BatteryUtilHolder.INSTANCE;
    }

    /**
     * 获取电量
     */
    public float getBatteryLevel() {
        return batteryLevel;
    }

    public void register(){
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        ReceiverUtil.registerReceiver(receiver, filter);
    }

}

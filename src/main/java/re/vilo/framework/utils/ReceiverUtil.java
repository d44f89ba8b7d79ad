/*
 * Registers and unregisters broadcast receivers on the application context from BaseApplication,
 * not on a caller's context. Any Throwable, such as unregistering a receiver that was never
 * registered, is logged rather than thrown.
 */
package re.vilo.framework.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;

public class ReceiverUtil {

    public static void registerWithAppContext(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try{
            BaseApplication.getAppContext().registerReceiver(receiver, intentFilter);
        } catch (Throwable e){
            Logger2.logException("MsgCenter", e);
        }
    }

    public static void unregisterFromAppContext(BroadcastReceiver receiver){
        try{
            BaseApplication.getAppContext().unregisterReceiver(receiver);
        } catch (Throwable e){
            Logger2.logException("MsgCenter", e);
        }
    }

    /**
     * Alias of registerWithAppContext, as are register and the two unregister variants for
     * unregisterFromAppContext.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        registerWithAppContext(receiver, intentFilter);
    }

    public static void register(BroadcastReceiver receiver, IntentFilter intentFilter) {
        registerWithAppContext(receiver, intentFilter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterFromAppContext(receiver);
    }

    public static void unregister(BroadcastReceiver receiver) {
        unregisterFromAppContext(receiver);
    }
}

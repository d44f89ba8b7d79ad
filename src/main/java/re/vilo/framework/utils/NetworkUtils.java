/*
 * Reports whether the device is online and which kind of network carries it. Each public method
 * asks one private lookup for the active NetworkInfo, and that lookup returns null when the app
 * context or the ConnectivityManager is missing, so callers then see "not connected" and "none"
 * rather than an exception.
 */
package re.vilo.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import re.vilo.framework.ui.BaseApplication;

/**
 * The device's current network, read from the ConnectivityManager of the application.
 */
public class NetworkUtils
{
    public static final String TYPE_NONE = "none";
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_MOBILE = "mobile";

    private static NetworkInfo activeNetwork() {
        Context context = BaseApplication.getAppContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Both checks must pass, so a network that is listed as available but is still connecting
        // counts as unavailable.
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * True when the connected network is a mobile (cellular) one.
     */
    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * "wifi", "mobile", "none", or the system's type name of another connected network.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // A missing or not yet connected network gives "none", even while a connection is being
        // set up.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any other connected type, such as Ethernet, returns the platform's own type name, so
            // callers can't rely on only the three constants.
            default:
                return info.getTypeName();
        }
    }
}

package re.vilo.framework.utils;

import android.content.Context;

/**
 * User settings kept in the app's default preference file.
 */
public class SettingUtils
{
    public static final String KEY_NETWORK_SETTING = "network_setting";

    /**
     * The network setting: 1 allows network use, any other value forbids it, -1 means not set.
     */
    public static int getNetworkSetting(Context context) {
        if (context == null) {
            return -1;
        }
        return context.getSharedPreferences(SharedPrefsUtil.getPrefsName(context), Context.MODE_PRIVATE)
                .getInt(KEY_NETWORK_SETTING, -1);
    }
}

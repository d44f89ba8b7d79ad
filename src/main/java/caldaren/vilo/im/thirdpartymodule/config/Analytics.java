/*
 * Static entry points that forward named events, key-value events and screen views to the
 * AnalyticsListener in the current ThirdPartyModule config. Each one does nothing when no listener
 * was set.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import java.util.HashMap;

/**
 * 事件统计公开入口
 */
@SuppressWarnings("WeakerAccess")
public class Analytics {

    public static void trackEvent(String name) {
        // The listener is read from the config on every call, so a later
        // ThirdPartyModule.setConfig takes effect right away.
        AnalyticsListener listener = ThirdPartyModule.getConfig().analyticsListener;
        if (listener != null) {
            listener.onEvent(name);
        }
    }

    public static void trackScreen(String name) {
        AnalyticsListener listener = ThirdPartyModule.getConfig().analyticsListener;
        if (listener != null) {
            listener.onScreen(name);
        }
    }

    public static void trackEvent(HashMap<String, String> map) {
        AnalyticsListener listener = ThirdPartyModule.getConfig().analyticsListener;
        if (listener != null) {
            listener.onEvent(map);
        }
    }

}

/*
 * Receiver for named events, key-value events and screen views forwarded by Analytics.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import java.util.HashMap;

/**
 * 统计事件监听接口
 */
public interface AnalyticsListener {

    void onEvent(String name);

    void onEvent(HashMap<String, String> map);

    void onScreen(String name);

}

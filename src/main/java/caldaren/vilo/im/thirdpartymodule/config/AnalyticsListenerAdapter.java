/*
 * No-op implementation of all three callbacks. A subclass overrides only the ones it needs, and
 * every other event is dropped.
 */
package caldaren.vilo.im.thirdpartymodule.config;

import java.util.HashMap;

/**
 * 统计事件监听接口适配壳
 */
public class AnalyticsListenerAdapter implements AnalyticsListener {

    @Override
    public void onEvent(String name) {
    }

    @Override
    public void onScreen(String name) {
    }

    @Override
    public void onEvent(HashMap<String, String> map) {
    }

}

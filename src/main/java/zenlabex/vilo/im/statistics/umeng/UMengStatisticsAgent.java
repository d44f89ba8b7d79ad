/*
 * Thin static wrapper over MobclickAgent. trackEvent forwards a StatisticsRequest as a custom
 * event, and the session methods pass activity lifecycle calls straight through. YoYoAgent calls
 * each of them alongside its own pipeline.
 */
package zenlabex.vilo.im.statistics.umeng;

import android.content.Context;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.statistics.StatisticsRequest;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.ui.BaseApplication;

public class UMengStatisticsAgent {
    /**
     * Public switch checked only by trackEvent; the session methods report regardless of it.
     */
    public static boolean enabled = true;

    public static void init(){
    }

    /**
     * Track event.
     *
     * @param request the request
     */
    public static void trackEvent(StatisticsRequest request) {
        if (enabled) {
            try {
                HashMap map = StatisticsRequest.toParamMap(request);
                // Adds a channel entry to the request's parameter map from the MEDIA_SOURCE_ID
                // setting, falling back to AppConfig.nullLabel; the event id is the request's cmd
                // as a string.
                map.put("channel", FeatureConfig.getString("MEDIA_SOURCE_ID", AppConfig.nullLabel));

                if (map.size() > 0)
                    MobclickAgent.onEvent(BaseApplication.getContext(), request.cmd + "", map);
                else
                    MobclickAgent.onEvent(BaseApplication.getContext(), request.cmd + "");
            } catch (Exception ex) {
                // Any failure, including one while building the map, is logged and the event is
                // dropped.
                Logger2.logException("UMengStatisticsAgent", ex);
            }
        }
    }

    /**
     * Resume session.
     *
     * @param context the context
     */
    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Pause session.
     *
     * @param context the context
     */
    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Kill process.
     *
     * @param context the context
     */
    public static void killProcess(Context context){
        MobclickAgent.onKillProcess(context);
    }
}

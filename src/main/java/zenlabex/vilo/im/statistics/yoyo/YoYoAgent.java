/*
 * Statistics agent that sends each recorded event to two sinks: YoYoStatisticsCore's queue and
 * UMeng. Requests reach recordEvent through YoYoEventListener, which the constructor installs as
 * listener. onResume and onPause bracket a duration event with the same id and mirror the UMeng
 * session calls.
 */
package zenlabex.vilo.im.statistics.yoyo;

import android.content.Context;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;
import caldaren.vilo.im.statistics.StatisticsRequest;
import caldaren.vilo.im.util.ClickThrottle;

import zenlabex.vilo.im.statistics.umeng.UMengStatisticsAgent;

import re.vilo.framework.utils.thread.job.TaskQueue;

public class YoYoAgent extends BaseStatisticsAgent {

    /**
     * clickThrottle is built with this 20000 ms interval, and onResume submits YoYoClickJob only
     * when its tryPass returns true.
     */
    private static int clickIntervalMs = 20000;
    private static ClickThrottle clickThrottle = new ClickThrottle(clickIntervalMs);

    /**
     * Only YoYoAgentHolder creates the agent; the constructor wires the listener and calls the
     * UMeng init.
     */
    YoYoAgent() {
        listener = new YoYoEventListener(this);
        UMengStatisticsAgent.init();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static YoYoAgent getInstance() {
        return YoYoAgentHolder.instance;
    }

    /**
     * Record event.
     *
     * @param request the request
     */
    protected static void recordEvent(StatisticsRequest request) {
        YoYoStatisticsCore.getInstance().enqueueEvent(request);
        UMengStatisticsAgent.trackEvent(request);
    }

    /**
     * On resume.
     *
     * @param context the context
     */
    public static void onResume(Context context) {
        if (clickThrottle.tryPass()) {
            TaskQueue.execute(new YoYoClickJob(), "YOYO_AGENT_CLICK_21002_job");
        }
        beginDurationEvent(21004, null);
        UMengStatisticsAgent.resumeSession(context);
    }

    /**
     * On pause.
     *
     * @param context the context
     */
    public static void onPause(Context context) {
        // Ends the duration event that onResume began under the same id.
        endDurationEvent(21004, null);
        UMengStatisticsAgent.pauseSession(context);
    }

    /**
     * On kill process.
     *
     * @param context the context
     */
    public static void onKillProcess(Context context) {
        UMengStatisticsAgent.killProcess(context);
    }
}

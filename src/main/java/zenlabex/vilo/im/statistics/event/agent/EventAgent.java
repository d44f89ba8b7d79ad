package zenlabex.vilo.im.statistics.event.agent;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;

/**
 * The statistics agent under the name the web pages use; events go to the listener that
 * YoYoAgent installs.
 */
public class EventAgent extends BaseStatisticsAgent {

    public static void onEvent(int cmd) {
        sendEvent(cmd);
    }
}

package zenlabex.vilo.im.statistics.event.tracker;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;

/**
 * The statistics agent under the name the settings pages use; events go to the listener that
 * YoYoAgent installs.
 */
public class EventAgent extends BaseStatisticsAgent {

    public static void logEvent(int cmd, String key, String value) {
        sendEventWithPairs(cmd, key, value);
    }
}

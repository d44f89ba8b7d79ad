package zenlabex.vilo.im.base.stat.agent;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;

/**
 * The statistics agent under the name the editors use; events go to the listener that YoYoAgent
 * installs.
 */
public class StatisticsAgent extends BaseStatisticsAgent {

    public static void onEvent(int cmd) {
        sendEvent(cmd);
    }

    /**
     * params are alternating keys and values.
     */
    public static void onEvent(int cmd, String... params) {
        sendEventWithPairs(cmd, params);
    }
}

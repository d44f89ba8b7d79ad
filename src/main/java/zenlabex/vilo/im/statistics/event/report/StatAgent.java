package zenlabex.vilo.im.statistics.event.report;

import caldaren.vilo.im.statistics.BaseStatisticsAgent;

/**
 * The statistics agent under the name the sticker reporter uses; events go to the listener that
 * YoYoAgent installs.
 */
public class StatAgent extends BaseStatisticsAgent {
}

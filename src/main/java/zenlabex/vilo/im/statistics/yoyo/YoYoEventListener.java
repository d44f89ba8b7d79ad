/*
 * StatisticsListener that YoYoAgent installs on itself. Each added request goes to recordEvent,
 * which queues it for YoYoStatisticsCore and forwards it to UMeng.
 */
package zenlabex.vilo.im.statistics.yoyo;

import caldaren.vilo.im.statistics.StatisticsListener;
import caldaren.vilo.im.statistics.StatisticsRequest;

class YoYoEventListener implements StatisticsListener {

    final YoYoAgent agent;

    YoYoEventListener(YoYoAgent agent) {
        this.agent = agent;
    }

    @Override
    public void addRequest(StatisticsRequest request) {
        agent.recordEvent(request);
    }
}

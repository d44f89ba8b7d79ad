/*
 * Background job queued by YoYoAgent.onResume that sends event 21002 with an agent pair set to
 * YoYoStatisticsCore.getDeviceId.
 */
package zenlabex.vilo.im.statistics.yoyo;

import re.vilo.framework.utils.thread.job.AsyncTask2;

final class YoYoClickJob extends AsyncTask2 {
    @Override
    protected void doInBackground() {
        String deviceId = YoYoStatisticsCore.getDeviceId();
        YoYoAgent.sendEventWithPairs(21002, "agent", deviceId);
    }
}

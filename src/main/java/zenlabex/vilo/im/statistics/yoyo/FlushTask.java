/*
 * Timer task that drains StatisticTable by sending each stored row to the stat server. It first
 * waits, polling every second, for network and then for the checksum library, rcKey and the stat
 * URL to be valid, refetching device info and rcKey on each pass. It then repeatedly removes the
 * latest row under YoYoStatisticsCore.lock and sends it outside the lock. Once the table is empty
 * it clears flushTimer, so the next saved event starts a new timer.
 */
package zenlabex.vilo.im.statistics.yoyo;

import java.util.TimerTask;

import caldaren.vilo.im.statistic.StatisticData;
import caldaren.vilo.im.statistic.StatisticTable;
import caldaren.vilo.im.util.CommonUtil;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.utils.NetworkUtils;

final class FlushTask extends TimerTask {

    @Override
    public void run() {
        try {
            while (!NetworkUtils.isNetworkAvailable())
            {
                Thread.sleep(1000);
            }

            while (!CommonUtil.isValid(YoYoStatisticsCore.kernelJni) ||
                    !CommonUtil.isValid((Object) YoYoStatisticsCore.rcKey) ||
                    !CommonUtil.isValid((Object) YoYoStatisticsCore.getStatUrl())) {
                YoYoStatisticsCore.initDeviceInfo();
                YoYoStatisticsCore.rcKey = YoYoStatisticsCore.fetchRcKey();

                Logger2.verbose("YoYoStatisticsCore", "createThread, RcKey:"
                        + (YoYoStatisticsCore.rcKey == null || YoYoStatisticsCore.rcKey.isEmpty()
                        ? YoYoStatisticsCore.rcKey : "***"));
                Thread.sleep(1000);
            }

            StatisticTable table = DataBaseManager.getInstance().getTable(StatisticTable.class);
            while (true) {
                // A missing or empty table ends the task at once.
                if(table == null || table.count(null, null) <= 0){
                    YoYoStatisticsCore.flushTimer = null;
                    return;
                }

                while (!NetworkUtils.isNetworkAvailable()) {
                    Logger2.warning("YoYoStatisticsCore", "throw statistics error,network is unreachable");
                    // While offline, checks again every 15 s instead of sending.
                    Thread.sleep(15000);
                }

                StatisticData data = null;
                synchronized (YoYoStatisticsCore.lock) {
                    // Taking and deleting the row under the lock keeps this step from interleaving
                    // with saveEvent and with the re-insert in sendStatistic. A row that fails
                    // every retry is re-inserted and picked up again by this loop.
                    data = table.queryLatest();
                    if (data != null)
                        table.deleteItem(data);
                }

                YoYoStatisticsCore.sendStatistic(data);
                synchronized (YoYoStatisticsCore.lock) {
                    if (0 == table.count(null, null)) {
                        YoYoStatisticsCore.flushTimer = null;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.logException("YoYoStatisticsCore", ex);
        }
    }
}

/*
 * Persists statistic events and uploads them to the stat server. enqueueEvent posts a request to
 * this message loop; on message 1, handleMessage calls saveEvent, which writes a StatisticData row
 * to StatisticTable under lock and starts flushTimer if none is set. FlushTask then drains the
 * table through sendStatistic. sendStatistic signs each request with a checksum from KernelJni and
 * rcKey, retries up to six times with growing timeouts, and puts the row back if every try fails.
 * The static fields are shared with FlushTask, which also refreshes rcKey and the device info.
 */
package zenlabex.vilo.im.statistics.yoyo;

import android.content.Context;
import android.os.Message;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.statistics.StatisticsRequest;
import caldaren.vilo.im.statistic.StatisticData;
import caldaren.vilo.im.statistic.StatisticTable;
import caldaren.vilo.im.tietiedatamodule.manager.TieTieUpdater;
import caldaren.vilo.im.util.CommonUtil;

import com.vallaria.yoyosang.common.jni.KernelJni;

import java.util.Timer;

import org.json.JSONObject;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.database.DataBaseManager;
import re.vilo.framework.config.FeatureConfig;
import re.vilo.framework.network.okhttp.HttpRequestClient;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.SystemInfoUtils;

public class YoYoStatisticsCore extends BaseMessageLoop {
    /**
     * Filled by FlushTask from fetchRcKey before any upload; log lines only ever print it masked.
     */
    static String rcKey;
    private static String deviceToken;
    /**
     * Private and never reassigned, so every upload sends uid=0 and uses 0 in the checksum.
     */
    private static int uid = 0;
    private static String appVersion = "android." + AppConfig.versionName;
    /**
     * Monitor shared with FlushTask for every StatisticTable read, delete and insert.
     */
    static final Integer lock = 1;
    /**
     * Non-null while a flush is scheduled or running; FlushTask sets it back to null when the
     * table drains.
     */
    static java.util.Timer flushTimer = null;
    static KernelJni kernelJni = KernelJni.getInstance();

    /**
     * Instantiates a new Yo yo statistics core.
     *
     * @param context  the context
     * @param threadId the thread id
     */
    YoYoStatisticsCore(Context context, String threadId) {
        // The device token is read before start() begins the message loop.
        super(context, threadId);
        initDeviceInfo();
        start();
    }

    @Override
    protected boolean handleMessage(Message message) {
        boolean result = false;
        try {
            // Message 1, posted by enqueueEvent, carries a StatisticsRequest; other codes are
            // ignored, and any exception is logged.
            switch (message.what) {
                case 1:
                    saveEvent((StatisticsRequest) message.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Logger2.logException("YoYoStatisticsCore", e);
        }

        return result;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static YoYoStatisticsCore getInstance() {
        return YoYoCoreHolder.instance;
    }

    /**
     * Init device info.
     */
    static void initDeviceInfo() {
        deviceToken = fetchToken();

        Logger2.verbose("YoYoStatisticsCore", "token:" + deviceToken + ", uid:"
                + uid + ", version:" + appVersion + ", rckey:"
                + (rcKey == null || rcKey.isEmpty() ? rcKey : "***"));
    }

    private static String fetchToken() {
        return CommonUtil.getDeviceId();
    }

    /**
     * Gets device id.
     *
     * @return the device id
     */
    public static String getDeviceId() {
        // Returns CommonUtil.buildUserAgentInfo, not the device token that fetchToken supplies for
        // the deviceid URL parameter.
        return CommonUtil.buildUserAgentInfo();
    }

    /**
     * Enqueue event.
     *
     * @param request the request
     */
    public static void enqueueEvent(StatisticsRequest request) {
        // Only posts the request; the database write happens later, in saveEvent on the loop's
        // thread.
        YoYoStatisticsCore.getInstance().sendMessage(1, 0, 0, request);
    }

    private static void saveEvent(StatisticsRequest request) {
        // The row is inserted into StatisticTable under the lock.
        synchronized (lock) {
            final StatisticData data = new StatisticData();
            // The stored row keeps the request id, the timestamp, the cmd, and the request's
            // remaining parameters as a query string for sendStatistic to append.
            data.setIv(request.requestId);
            data.setTime(request.timestamp);
            data.setCmd(request.cmd);
            data.setRemainUrl(StatisticsRequest.toQueryString(request));

            StatisticTable table = DataBaseManager.getInstance().getTable(StatisticTable.class);
            if (table != null)
                table.insert(data);
        }

        // The unsynchronised null check only skips the call; startFlushTimer checks again under
        // its class lock before creating a Timer.
        if (flushTimer == null)
            startFlushTimer();
    }

    private static synchronized void startFlushTimer() {
        if (flushTimer == null) {
            flushTimer = new Timer();
            // A delay of 0 runs FlushTask at once on the Timer's own thread.
            flushTimer.schedule(new FlushTask(), 0);
        }
    }

    /**
     * Send statistic.
     *
     * @param data the data
     */
    public static void sendStatistic(StatisticData data) {
        int errorTimes = 0;
        int connectWaitTime = 15000;

        // Computed once per row from uid, cmd, the time truncated to int, the request id and
        // rcKey's bytes, so rcKey must be non-null here; FlushTask waits until it is valid before
        // sending.
        int cs = kernelJni.computeCheckSum(uid, data.getCmd(), (int) data.getTime(), data.getIv(), rcKey.getBytes());
        while(errorTimes < 6) {
            try {
                String url = getStatUrl();
                // A '?' is added only when the URL does not already end with one, so the fixed
                // parameters can follow directly.
                if (url != null && !url.endsWith("?"))
                    url += "?";
                url += "appid=3&time=" + data.getText()
                        + "&cs=" + cs
                        + "&iv=" + data.getIv()
                        + "&cmd=" + data.getCmd()
                        + "&deviceid=" + deviceToken
                        + "&uid=" + uid
                        + "&channel=" + FeatureConfig.getString("MEDIA_SOURCE_ID", AppConfig.nullLabel)
                        + "&version=" + appVersion;

                // The stored remaining parameters are appended only when CommonUtil.isValid
                // accepts them.
                if (CommonUtil.isValid((Object) data.getRemainUrl()))
                    url += "&" + data.getRemainUrl();

                // Only a thrown exception counts as a failure; returning normally ends the retry
                // loop.
                HttpRequestClient.getInstance().url(url).get().timeout(connectWaitTime).execute(null);
                Logger2.verbose("YoYoStatisticsCore", "statistic success!! cmd:"
                        + data.getCmd() + "  url:" + url);

                break;
            } catch (Exception e) {
                errorTimes++;
                Logger2.error("YoYoStatisticsCore", "statistic failed!! fail time:"
                        + errorTimes + " mRckey: " + (rcKey == null || rcKey.isEmpty() ? rcKey : "***"));
                // Each failure adds 15 s to the timeout, so the six tries use 15, 30, 45, 60, 75
                // and 90 s.
                connectWaitTime += 15000;
            }
        }


        // After six failures the row is written back so FlushTask retries it; the 1 s sleep
        // happens while lock is held, which holds off all other table access.
        if (errorTimes == 6) {
            synchronized (lock) {
                StatisticTable table = DataBaseManager.getInstance().getTable(StatisticTable.class);
                if (table != null)
                    table.insert(data);

                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    Logger2.logException("YoYoStatisticsCore", ex);
                }
            }
        }
    }

    /**
     * Fetch rc key string.
     *
     * @return the string
     */
    public static String fetchRcKey() {
        // Returns an empty string when the version check yields nothing, the JSON fails to parse,
        // or rc4key is absent or null.
        String rckey = "";

        String json = TieTieUpdater.fetchCheckVersion(false);
        if (!SystemInfoUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (!jsonObj.isNull("rc4key"))
                    rckey = jsonObj.getString("rc4key");
            } catch (Exception e) {
                Logger2.error("YoYoStatisticsCore", "getRCKey error, content:"
                        + json);
            }
        }

        return rckey;
    }

    /**
     * Gets stat url.
     *
     * @return the stat url
     */
    static String getStatUrl() {
        // AppConfig.debugFlagL selects the test endpoint; otherwise the production endpoint is
        // used.
        String result = AppConfig.debugFlagL ? "http://stattest.analytics.example:31121/stat"
                : "http://stat.analytics.example:31121/stat";

        return result;
    }
}

/*
 * Holds process-wide upload settings as static state: the token gateway URL, chosen by the debug
 * flag; a cached country code; and the name of the upload server. getCurrentCountry returns the
 * cached value, or, while the value is unknown, schedules CountryFetchJob and returns -1.
 * selectUploadServer maps the scheduler's file-server list to an upload mode and records the
 * matching server name in uploadServer.
 */
package zenlabex.vilo.im.logic.publish.qiniu;

import java.util.ArrayList;

import caldaren.vilo.core.app.AppConfig;
import zenlabex.vilo.im.scheduler.SchedulerClient;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.thread.job.AsyncTask2;
import re.vilo.framework.utils.thread.job.TaskExecutor;

public class QiniuServerHelper {

    public static String serverUrl = "";
    /**
     * -2 means not yet fetched, or the last fetch failed; CountryFetchJob writes 1 or 0 here.
     */
    static int cachedCountry = -2;

    static {
        if (AppConfig.debugFlagL) {
            serverUrl = "https://test.upload-gateway.example:31124/t";
        } else {
            serverUrl = "https://upload-gateway.example:31124/t";
        }
    }

    /**
     * The method is synchronized, but the fetch runs asynchronously. Each call made before the job
     * finishes returns -1 and schedules another job.
     */
    public static synchronized int getCurrentCountry() {
        int currentCountry = -1;
        if (cachedCountry == -2) {
            AsyncTask2 request = new CountryFetchJob();
            TaskExecutor.execute(request, "getCurrentCountryFromServer_job");
        } else {
            currentCountry = cachedCountry;
        }
        return currentCountry;
    }

    /*
        @return 0:qiniu 1:aws us
                2:aws sg  3:aws custom
                -1:none
     */
    public static int selectUploadServer() {
        String fileSrv = "";
        int ret = -1;
        ArrayList<String> fileUrls = SchedulerClient.getInstance().getFileUrls();
        if (fileUrls.size() != 0) {
            ret = -1;
            // The first non-empty entry that matches a known name, or that has a hyphen after its
            // first character, wins. For example, ["", "abc", "eu-west"] skips the empty entry,
            // leaves "abc" unmatched, and returns 3 with uploadServer set to "eu-west". If nothing
            // matches, the result is -1 and uploadServer is unchanged. A "qiniu" match returns 0
            // without touching uploadServer.
            for (int i = 0; i < fileUrls.size(); ++i) {
                if (SystemInfoUtils.isEmpty(fileUrls.get(i))) {
                    continue;
                }
                fileSrv = fileUrls.get(i);
                if (fileSrv.equalsIgnoreCase("qiniu")) {
                    ret = 0;
                } else if (fileSrv.equalsIgnoreCase("zenlabex-us")) {
                    ret = 1;
                    uploadServer = "zenlabex-us";
                } else if (fileSrv.equalsIgnoreCase("zenlabex-sg")) {
                    ret = 2;
                    uploadServer = "zenlabex-sg";
                } else if (fileSrv.indexOf("-") > 0) {
                    ret = 3;
                    uploadServer = fileSrv;
                }
                if (ret != -1) {
                    break;
                }
            }

            Logger2.verbose("QiNiuZenlabexServerHelper", "getUploadSrv filesrv: " + fileSrv + " ret: " + ret);
        }

        return ret;
    }

    public static String uploadServer = "";
}

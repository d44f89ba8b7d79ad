/*
 * Singleton message loop that asks a scheduler service over HTTP for four address lists (prs, pst,
 * file, cont) and keeps them in SchedulerUrlStore as comma-separated strings. reload() restores
 * the stored lists, then posts MSG_SCHEDULER. handleMessage runs connectScheduler on the loop,
 * which retries every 2 s until a response body arrives. The body is then parsed as
 * length-prefixed records, the lists are replaced and saved, and the loop stops. The getters
 * reload from the store when a list is not valid and return copies.
 */
package zenlabex.vilo.im.scheduler;

import android.os.Message;

import caldaren.vilo.core.app.AppConfig;
import caldaren.vilo.im.util.CommonUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Random;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.okhttp.OkHttpManager;
import re.vilo.framework.utils.SystemInfoUtils;
import re.vilo.framework.utils.BaseMessageLoop;
import re.vilo.framework.utils.NetworkUtils;

public class SchedulerClient extends BaseMessageLoop {

    private final static String tag4 = SchedulerClient.class.getSimpleName();

    private final static int MSG_SCHEDULER = 1;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private volatile static SchedulerClient instance;

    private SchedulerClient() {
        super(null, tag4);
    }

    public static SchedulerClient getInstance() {
        if (instance == null) {
            synchronized (SchedulerClient.class) {
                if (instance == null) {
                    instance = new SchedulerClient();
                }
            }
        }
        return instance;
    }

    public void reload() {
        // Restoring first means the getters have the last saved addresses while the new query is
        // still pending.
        recoverFromPreference();
        startSchedulerQuery();
    }

    private final String scheduler_url = AppConfig.debugFlagJ ?
            "http://ngstest.media.example:31120/scheduler?msg=query&cu=demo&" +
                    "pwd=YOUR_SCHEDULER_PASSWORD" :
            "http://ngs.media.example:31120/scheduler?msg=query&cu=demo&pwd=" +
                    "YOUR_SCHEDULER_PASSWORD";

    /**
     * The four lists are replaced as whole objects by recoverFromPreference and parseResponse,
     * never changed in place; callers get copies.
     */
    private ArrayList<String> prsUrls = new ArrayList<>();
    private ArrayList<String> pstUrls = new ArrayList<>();
    private ArrayList<String> fileUrls = new ArrayList<>();
    private ArrayList<String> contUrls = new ArrayList<>();
    /**
     * Set only after a response body was received; once true, later MSG_SCHEDULER messages do
     * nothing.
     */
    private boolean schedulerFetched = false;

    private void recoverFromPreference() {
        Logger2.verbose(tag4, "recoverFromPreference");

        // A missing key yields "", which parseUrlList turns into an empty list.
        prsUrls = parseUrlList(SchedulerUrlStore.get("prs_urls", ""));
        pstUrls = parseUrlList(SchedulerUrlStore.get("pst_urls", ""));
        fileUrls = parseUrlList(SchedulerUrlStore.get("file_urls", ""));
        contUrls = parseUrlList(SchedulerUrlStore.get("cont_urls", ""));

        Logger2.info(tag4, "parseFromCString: PRS=" + prsUrls + " PST=" + pstUrls
                + " FS=" + fileUrls + " CONT=" + contUrls);
    }

    private void savePreference() {
        // parseUrlList reads these strings back by splitting on commas.
        SchedulerUrlStore.put("prs_urls", SystemInfoUtils
                .join(prsUrls.iterator()));
        SchedulerUrlStore.put("pst_urls", SystemInfoUtils
                .join(pstUrls.iterator()));
        SchedulerUrlStore.put("file_urls", SystemInfoUtils
                .join(fileUrls.iterator()));
        SchedulerUrlStore.put("cont_urls", SystemInfoUtils
                .join(contUrls.iterator()));
    }

    private static ArrayList<String> parseUrlList(String s) {
        ArrayList<String> value = new ArrayList<>();
        // "" gives an empty list; "a,b" gives [a, b]. String.split drops trailing empty parts, so
        // "a,b," also gives [a, b].
        if (!s.equalsIgnoreCase("")) {
            String[] urls = s.split(",");
            for (String url : urls) {
                value.add(url);
            }
        }
        return value;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_SCHEDULER:
                    connectScheduler();
                    break;
            }
        }
        return true;
    }

    public void startSchedulerQuery() {
        // The loop is started before posting. Removing pending messages first keeps repeated calls
        // from queuing more than one query.
        start();
        removeMessages(MSG_SCHEDULER);
        sendEmptyMessage(MSG_SCHEDULER);
    }

    public void connectScheduler() {
        if (!schedulerFetched) {
            Logger2.verbose(tag4, "try to connect scheduler");
            // While the network is unavailable, nothing is rescheduled; the query runs again only
            // on the next startSchedulerQuery.
            if (NetworkUtils.isNetworkAvailable()) {
                String channelName = "";
                Random rand = new Random();
                // The channel name is a random int written in decimal and may be negative, for
                // example "-1234".
                channelName += rand.nextInt();
                String url = buildQueryUrl(channelName);

                byte[] bytes = null;
                try {
                    // Any exception, including a failed request or a missing body, leaves bytes
                    // null, which triggers the 2000 ms retry below.
                    bytes = OkHttpManager
                            .getInstance().url(url).build().execute().body().bytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bytes != null) {
                    parseResponse(bytes);
                    // Setting the flag and stopping the loop after parsing ends the retry cycle
                    // for good.
                    schedulerFetched = true;
                    stop();
                } else {
                    removeMessages(MSG_SCHEDULER);
                    sendEmptyMessageDelayed(MSG_SCHEDULER, 2000L);
                }
            }
        }
    }

    private String buildQueryUrl(String channelName) {
        Random rand = new Random();
        int random = rand.nextInt();

        // scheduler_url already holds a query string, so the parameters are appended with '&', as
        // in "...&ch=-1234&r=56789".
        return String.format("%s&ch=%s&r=%d",
                scheduler_url, channelName, random);
    }

    private void parseResponse(byte[] bytes) {
        if (bytes != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);

            ArrayList<String> prsUrl = new ArrayList<>();
            ArrayList<String> pstUrl = new ArrayList<>();
            ArrayList<String> fileUrl = new ArrayList<>();
            ArrayList<String> contUrl = new ArrayList<>();
            // Each record is a 4-byte big-endian length (ByteBuffer's default order) followed by
            // that many bytes of text. Parsing continues only while more than 4 bytes remain, so a
            // trailing run of exactly 4 bytes is not read.
            while (byteBuffer.position() + 4 < bytes.length) {
                int len = byteBuffer.getInt();
                // A zero, negative or overrunning length stops parsing; the records already read
                // are kept and saved.
                if (len > 0 && (byteBuffer.position() + len <= bytes.length)) {
                    byte[] byteArray = new byte[len];
                    byteBuffer.get(byteArray, 0, len);
                    // Decoded with the platform default charset.
                    String text = new String(byteArray);

                    // get urls with types
                    String[] splitStr = text.split("://");
                    if (splitStr[0].equals("prs")) {
                        prsUrl.add(text.substring(6, text.length()));

                    } else if (splitStr[0].equals("pst")) {
                        pstUrl.add(text.substring(6, text.length()));

                    } else if (splitStr[0].equals("file")) {
                        fileUrl.add(text.substring(7, text.length()));

                    } else if (splitStr[0].equals("cont")) {
                        contUrl.add(text.substring(7, text.length()));

                    }

                } else {
                    Logger2.verbose(tag4, "parseFromCString: len=" + len
                            + " position=" + byteBuffer.position()
                            + " bytes.length=" + bytes.length);
                    break;
                }
            }

            // All four lists are replaced even when the response had no records for them, so an
            // empty parse also saves empty lists.
            prsUrls = prsUrl;
            pstUrls = pstUrl;
            fileUrls = fileUrl;
            contUrls = contUrl;

            savePreference();
            Logger2.info(tag4, "parseFromCString: prs=" + prsUrls + " pst="
                    + pstUrls + " file=" + fileUrls + " cont=" + contUrls);

            // The region is computed here only for its log line; the result is not kept.
            selectRegion();
        } else {
            Logger2.warning(tag4, "parseFromCString: can't get server address from Scheduler");
        }
    }

    public ArrayList<String> getFileUrls() {
        // When CommonUtil.isValid rejects the list, it is reloaded from the store first. A copy is
        // returned so callers cannot change the shared list.
        if (!CommonUtil.isValid(fileUrls)) {
            recoverFromPreference();
        }
        if (CommonUtil.isValid(fileUrls)) {
            return new ArrayList<>(fileUrls);
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<String> getContUrls() {
        if (!CommonUtil.isValid(contUrls)) {
            recoverFromPreference();
        }
        if (CommonUtil.isValid(contUrls)) {
            return new ArrayList<>(contUrls);
        } else {
            return new ArrayList<>();
        }
    }

    // 0 = unknown, 1 = Asia, 2 = Europe, 3 = America, 4 = Australia
    public int selectRegion() {
        int region = 0;
        ArrayList<String> contUrls = getContUrls();
        if (contUrls.size() == 0) {
            return region;
        }
        for (int i = 0; i < contUrls.size(); i++) {
            String ip = contUrls.get(i);
            if (!SystemInfoUtils.isEmpty(contUrls.get(i))) {
                if (ip.equalsIgnoreCase("Asia")) {
                    region = 1;
                } else if (ip.equalsIgnoreCase("Europe")) {
                    region = 2;
                } else if (ip.equalsIgnoreCase("America")) {
                    region = 3;
                } else if (ip.equalsIgnoreCase("Australia")) {
                    region = 4;
                }

                if (region != 0)
                    break;
            }
        }
        Logger2.verbose(tag4, "parseContUrls  ret :" + region);
        return region;
    }
}

package caldaren.vilo.im.statistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import re.vilo.framework.log.Logger2;

/**
 * Base agent for sending statistics events.
 */
public class BaseStatisticsAgent {
    protected static StatisticsListener listener;       //receives the statistics requests

    protected static String logTag = "BaseStatisticsAgent";

    private static String durationKey = "duration";
    private static String respTimeKey = "resp_time";


    /**
     * Duration events that have been started but not yet finished, keyed by cmd
     */
    private static ConcurrentHashMap<Integer, Object> pendingRequests = new ConcurrentHashMap<Integer, Object>();

    /**
     * Passes a request on to the listener
     *
     * @param request request to handle
     */
    protected static void dispatchRequest(StatisticsRequest request) {
        // Without a listener the request is dropped and only an error is logged.
        if (listener != null) {
            listener.addRequest(request);
        } else {
            Logger2.error(logTag, "error, BaseStatisticsAgent addRequest, cmd:" + request.cmd);
        }
    }

    /**
     * Sends a statistics event
     *
     * @param cmd event type
     */
    public static void sendEvent(int cmd) {
        StatisticsRequest request = new StatisticsRequest();
        request.cmd = cmd;

        dispatchRequest(request);
    }

    /**
     * Sends a statistics event
     *
     * @param cmd    event type
     * @param params parameters
     */
    public static void sendEventWithParams(int cmd, HashMap<String, String> params) {
        StatisticsRequest request = new StatisticsRequest();
        request.cmd = cmd;
        // extraParams and params carry the same pairs, one URL-encoded and one raw.
        request.extraParams = StatisticsRequest.encodeParams(params);
        request.params = params;

        dispatchRequest(request);
    }

    /**
     * Sends a statistics event
     *
     * @param cmd    event type
     * @param params parameters as alternating keys and values
     */
    public static void sendEventWithPairs(int cmd, String... params) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Expects an even count of alternating key and value strings; an odd count throws
        // ArrayIndexOutOfBoundsException when reading the last key's value. A repeated key keeps
        // its last value.
        for (int i = 0; i < params.length; i = i + 2) {
            String key = params[i];
            String value = params[i + 1];
            paramsMap.put(key, value);
        }

        StatisticsRequest request = new StatisticsRequest();
        request.cmd = cmd;
        request.params = paramsMap;
        request.extraParams = StatisticsRequest.encodeParams(paramsMap);

        dispatchRequest(request);
    }

    /**
     * Starts timing a duration event
     */
    public static void beginDurationEvent(int cmd, HashMap<String, Object> params) {
        // Beginning again for the same cmd discards the earlier timer and parameters, so the
        // timing restarts.
        pendingRequests.remove(cmd);

        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // The caller's map is itself changed and kept until the end call; any duration entry it
        // had is replaced by the timer.
        params.put(durationKey, new DurationTimer());
        pendingRequests.put(cmd, params);
    }

    /**
     * Finishes a duration event and sends it
     */
    public static void endDurationEvent(int cmd, HashMap<String, String> params) {
        StatisticsRequest request = new StatisticsRequest();

        // Null when no begin was recorded for cmd or it has already ended; then nothing is sent.
        HashMap<String, Object> foundParams = (HashMap<String, Object>) pendingRequests.get(cmd);
        if (foundParams != null) {
            DurationTimer timer = (DurationTimer) foundParams.get(durationKey);
            // replace the timer with the elapsed seconds
            foundParams.put(durationKey, timer.elapsedSeconds());

            Logger2.verbose(logTag, "statistic_basic_end_duration_event cmd: " + cmd + "  params: " + foundParams.toString());

            request.cmd = cmd;
            // Begun and ended parameters are encoded separately, so a key given at both calls
            // appears twice in extraParams.
            request.extraParams = StatisticsRequest.encodeDurationParams(foundParams);
            request.extraParams += StatisticsRequest.encodeParams(params);

            // merge the parameters
            HashMap<String, String> reallyParams = new HashMap<String, String>();
            reallyParams.put(durationKey, "" + foundParams.get(durationKey));
            if (foundParams != null) {
                for (Map.Entry<String, Object> stringObjectEntry : foundParams.entrySet()) {
                    reallyParams.put(stringObjectEntry.getKey(), "" + stringObjectEntry.getValue());
                }
            }
            // Merged last, so values passed at the end override begun ones, including duration.
            if (params != null) {
                reallyParams.putAll(params);
            }

            request.params = reallyParams;

            // The pending entry is removed only after dispatch, so a second end call for the same
            // cmd sends nothing.
            dispatchRequest(request);

            // Remove pending request if is finished
            pendingRequests.remove(cmd);
        } else {
            Logger2.verbose(logTag, "statistic_basic_end_duration_event cmd: " + cmd + " parms is null");
        }
    }

}

/*
 * Holds one statistics event: an event code, a creation time, a random id, many optional typed
 * fields and free-form parameters, and turns it into a URL query string or a string map. The
 * constructor gives every optional field a fixed default (-1, null or one shared string), and
 * toQueryString and toParamMap write a field only when CommonUtil.isValid accepts its value. Extra
 * parameters arrive two ways: params keeps them as a map for toParamMap, while extraParams holds
 * them already encoded by encodeParams or encodeDurationParams and is appended last by
 * toQueryString. All text goes through urlEncode before it enters a query string.
 */
package caldaren.vilo.im.statistics;

import caldaren.vilo.im.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import re.vilo.framework.log.Logger2;

public class StatisticsRequest {

    public int requestId;                               //random request identifier
    public double timestamp;                            //creation time in seconds
    public int cmd;                                     //event command
    /**
     * The optional fields below start at the constructor's defaults, and the two output methods
     * use different keys for some of them, for example isNew is written as "new" by toQueryString
     * but "isNew" by toParamMap, and shareChannel as "share_channel" versus "shareChannel".
     */
    public String agent;
    public int duration;
    public String type;
    public Boolean isNew;
    public String camera;
    public int shotDuration;
    public int editDuration;
    public int trackCount;
    public int stickerId;
    public String stickerArg;
    public String text;
    public Boolean track;
    public long oid;
    public int shareChannel;
    public int groupId;
    public String startValue;
    public String page;
    public int seq;
    public String advertId;
    public String msg;
    public String topic;
    public String source;
    public String umengToken;
    public String aliasType;
    public String others;
    public long vid;
    public float viewCount;

    public String extraParams;                          //already encoded parameters appended to the query string
    /**
     * toParamMap copies these after the typed fields, so an entry here with a key such as "page"
     * replaces that field's value in the map.
     */
    public HashMap<String, String> params;              //additional string parameters

    /**
     * Fixes requestId and timestamp at creation, then resets each optional field: numbers to -1,
     * Booleans to null and strings to one shared string.
     */
    public StatisticsRequest() {
        this.requestId = generateId();
        this.timestamp = currentTimeSeconds();

        cmd = -1;
        agent = "+T-23==53-X7-+YuRG";
        duration = -1;
        type = "+T-23==53-X7-+YuRG";
        isNew = null;
        camera = "+T-23==53-X7-+YuRG";
        shotDuration = -1;
        editDuration = -1;
        trackCount = -1;
        stickerId = -1;
        stickerArg = "+T-23==53-X7-+YuRG";
        text = "+T-23==53-X7-+YuRG";
        track = null;
        oid = -1;
        shareChannel = -1;
        groupId = -1;
        startValue = "+T-23==53-X7-+YuRG";
        page = "+T-23==53-X7-+YuRG";
        seq = -1;
        advertId = "+T-23==53-X7-+YuRG";
        msg = "+T-23==53-X7-+YuRG";
        topic = "+T-23==53-X7-+YuRG";
        source = "+T-23==53-X7-+YuRG";
        umengToken = "+T-23==53-X7-+YuRG";
        // tag gets its default here although it is declared below the constructor.
        tag = "+T-23==53-X7-+YuRG";
        aliasType = "+T-23==53-X7-+YuRG";
        others = "+T-23==53-X7-+YuRG";
        vid = -1L;
        viewCount = -1.0f;

        // Empty rather than null, so the final concatenation in toQueryString adds nothing instead
        // of the text "null".
        extraParams = "";
        params = null;
    }

    /**
     * Neither toQueryString nor toParamMap reads this field.
     */
    public String tag;

    /**
     * A new Random is seeded with the current millisecond each time, so two requests created in
     * the same millisecond get the same id.
     */
    private int generateId() {
        return new Random(System.currentTimeMillis()).nextInt();
    }

    /**
     * Converts milliseconds to fractional seconds, for example 1500 ms gives 1.5.
     */
    private double currentTimeSeconds() {
        return System.currentTimeMillis() * 1.0 / 1000;
    }

    /**
     * Builds "&key=value" for each entry, with key and value both passed through urlEncode, in the
     * map's iteration order, which HashMap does not fix. A null or empty map gives "". Example:
     * {page: "a b"} gives "&page=a%20b". The leading "&" lets the result be appended straight onto
     * a query string, as endDurationEvent and toQueryString do.
     */
    public static String encodeParams(HashMap<String, String> params) {
        String encodedParams;
        if (params != null && params.size() != 0) {
            StringBuilder buf = new StringBuilder();

            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                buf.append("&").append(urlEncode(stringStringEntry.getKey()))
                        .append("=").append(urlEncode(stringStringEntry.getValue()));
            }
            encodedParams = buf.toString();
        } else {
            encodedParams = "";
        }
        return encodedParams;
    }

    /**
     * Same output shape as encodeParams, but values are turned into text with toString, which is
     * what lets the Long elapsed seconds that endDurationEvent stores under the duration key
     * encode as, for example, "&duration=12".
     */
    public static String encodeDurationParams(HashMap<String, Object> params) {
        String encodedParams;
        if (params != null && params.size() != 0) {
            StringBuilder buf = new StringBuilder();

            for (Map.Entry<String, Object> stringStringEntry : params.entrySet()) {
                buf.append("&").append(urlEncode(stringStringEntry.getKey()))
                        .append("=").append(urlEncode(stringStringEntry.getValue().toString()));
            }
            encodedParams = buf.toString();
        } else {
            encodedParams = "";
        }
        return encodedParams;
    }

    /**
     * Percent-encodes s as UTF-8 and then rewrites three characters. Example: "a b*~" comes back
     * from URLEncoder as "a+b*%7E" and leaves this method as "a%20b%2A~".
     */
    public static String urlEncode(String s) {
        // URLEncoder.encode writes a space as + and leaves * unencoded while encoding ~,
        // so these are adjusted afterwards
        String encoded;
        try {
            encoded = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = s;
        }

        // Convert * to %2A, + to %20 and %7E to ~.
        StringBuilder buf = new StringBuilder(encoded.length());
        for (int i = 0; i < encoded.length(); ++i) {
            char c = encoded.charAt(i);
            // A "*" here can only be a literal one from s, since URLEncoder leaves it unchanged.
            if (c == '*') {
                buf.append("%2A");
            } else if (c == '+') {
                buf.append("%20");
            } else if (c == '%' && (i + 1) < encoded.length() &&
                    encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                // URLEncoder writes hex digits in upper case, so matching "7" then "E" finds every
                // encoded "~".
                buf.append('~');
                // Skips the "7" and "E" just matched; the loop's ++i then moves past the whole
                // escape.
                i += 2;
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Builds a string map with one entry per typed field that CommonUtil.isValid accepts, then
     * copies params over it. Values are plain text, not URL-encoded. cmd, requestId, timestamp,
     * tag and extraParams are not written.
     */
    public static HashMap<String, String> toParamMap(StatisticsRequest request) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            if (CommonUtil.isValid((Object) request.agent)) {
                map.put("agent", request.agent);
            }
            // Primitive fields are boxed before the check, and written with "" + value, so a
            // duration of 30 becomes "30".
            if (CommonUtil.isValid(Integer.valueOf(request.duration))) {
                map.put("duration", "" + request.duration);
            }
            if (CommonUtil.isValid((Object) request.type)) {
                map.put("type", request.type);
            }
            if (CommonUtil.isValid((Object) request.camera)) {
                map.put("camera", request.camera);
            }
            if (CommonUtil.isValid(request.isNew)) {
                map.put("isNew", "" + request.isNew);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.shotDuration))) {
                map.put("shotduration", "" + request.shotDuration);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.editDuration))) {
                map.put("editduration", "" + request.editDuration);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.trackCount))) {
                map.put("trackCount", "" + request.trackCount);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.stickerId))) {
                map.put("stickerid", "" + request.stickerId);
            }
            if (CommonUtil.isValid((Object) request.stickerArg)) {
                map.put("stickerarg", request.stickerArg);
            }
            if (CommonUtil.isValid((Object) request.text)) {
                map.put("text", request.text);
            }
            if (CommonUtil.isValid(request.track)) {
                map.put("track", "" + request.track);
            }
            if (CommonUtil.isValid(Long.valueOf(request.oid))) {
                map.put("oid", "" + request.oid);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.shareChannel))) {
                map.put("shareChannel", "" + request.shareChannel);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.groupId))) {
                map.put("groupid", "" + request.groupId);
            }
            if (CommonUtil.isValid((Object) request.startValue)) {
                map.put("startValue", request.startValue);
            }
            if (CommonUtil.isValid((Object) request.others)) {
                map.put("others", request.others);
            }
            if (CommonUtil.isValid((Object) request.umengToken)) {
                map.put("umengToken", request.umengToken);
            }
            if (CommonUtil.isValid((Object) request.aliasType)) {
                map.put("aliasType", request.aliasType);
            }
            if (CommonUtil.isValid(Long.valueOf(request.vid))) {
                map.put("vid", "" + request.vid);
            }
            // viewCount is a float, so its text keeps a decimal part, for example 12.0f becomes
            // "12.0".
            if (CommonUtil.isValid(Float.valueOf(request.viewCount))) {
                map.put("viewcount", "" + request.viewCount);
            }
            if (CommonUtil.isValid((Object) request.page)) {
                map.put("page", request.page);
            }
            if (CommonUtil.isValid(Integer.valueOf(request.seq))) {
                map.put("seq", "" + request.seq);
            }
            if (CommonUtil.isValid((Object) request.advertId)) {
                map.put("advertid", request.advertId);
            }
            if (CommonUtil.isValid((Object) request.msg)) {
                map.put("msg", request.msg);
            }
            if (CommonUtil.isValid((Object) request.topic)) {
                map.put("topic", request.topic);
            }
            if (CommonUtil.isValid((Object) request.source)) {
                map.put("source", request.source);
            }

            // Copied last, so these entries win over any typed field with the same key; "" + value
            // stores a null value as the text "null".
            if (request.params != null) {
                for (Map.Entry<String, String> stringStringEntry : request.params.entrySet()) {
                    map.put(stringStringEntry.getKey(), "" + stringStringEntry.getValue());
                }
            }
        } catch (Exception e) {
            // Entries put before the failure stay in the map that is returned.
            Logger2.logWithThrowable("UMengStatisticsAgent", "getRequestHashMapObject: ", e);
        }

        return map;
    }

    /**
     * Concatenates "&key=value" for each typed field that CommonUtil.isValid accepts, in the fixed
     * order of the checks below, then appends extraParams. The result starts with "&" whenever
     * anything is written and is "" when nothing is. Example: if only agent "a b" is accepted and
     * extraParams is "&x=1", the result is "&agent=a%20b&x=1". cmd, requestId, timestamp and tag
     * are not written here.
     */
    public static String toQueryString(StatisticsRequest request) {
        String queryString = "";

        // Plain assignment rather than +=, since this is the first piece and queryString is still
        // empty.
        if (CommonUtil.isValid((Object) request.agent)) {
            queryString = "&agent=" + StatisticsRequest.urlEncode(request.agent + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.duration))) {
            queryString += "&duration=" + StatisticsRequest.urlEncode(request.duration + "");
        }
        if (CommonUtil.isValid((Object) request.type)) {
            queryString += "&type=" + StatisticsRequest.urlEncode(request.type + "");
        }
        if (CommonUtil.isValid((Object) request.camera)) {
            queryString += "&camera=" + StatisticsRequest.urlEncode(request.camera + "");
        }
        // isNew goes out under the key "new" here, while toParamMap uses "isNew".
        if (CommonUtil.isValid(request.isNew)) {
            queryString += "&new=" + StatisticsRequest.urlEncode(request.isNew + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.shotDuration))) {
            queryString += "&shotduration=" + StatisticsRequest.urlEncode(request.shotDuration + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.editDuration))) {
            queryString += "&editduration=" + StatisticsRequest.urlEncode(request.editDuration + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.trackCount))) {
            queryString += "&trackcount=" + StatisticsRequest.urlEncode(request.trackCount + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.stickerId))) {
            queryString += "&stickerid=" + StatisticsRequest.urlEncode(request.stickerId + "");
        }
        if (CommonUtil.isValid((Object) request.stickerArg)) {
            queryString += "&stickerarg=" + StatisticsRequest.urlEncode(request.stickerArg + "");
        }
        if (CommonUtil.isValid((Object) request.text)) {
            queryString += "&text=" + StatisticsRequest.urlEncode(request.text);
        }
        if (CommonUtil.isValid(request.track)) {
            queryString += "&track=" + StatisticsRequest.urlEncode(request.track + "");
        }
        if (CommonUtil.isValid(Long.valueOf(request.oid))) {
            queryString += "&oid=" + StatisticsRequest.urlEncode(request.oid + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.shareChannel))) {
            queryString += "&share_channel=" + StatisticsRequest.urlEncode(request.shareChannel + "");
        }
        if (CommonUtil.isValid(Integer.valueOf(request.groupId))) {
            queryString += "&groupid=" + StatisticsRequest.urlEncode(request.groupId + "");
        }
        if (CommonUtil.isValid((Object) request.startValue)) {
            // startValue goes out under the key "start" here, while toParamMap uses "startValue".
            queryString += "&start=" + StatisticsRequest.urlEncode(request.startValue);
        }
        if (CommonUtil.isValid((Object) request.others)) {
            queryString += StatisticsRequest.urlEncode(request.others);
        }
        if (CommonUtil.isValid((Object) request.umengToken)) {
            queryString += "&umeng_token=" + StatisticsRequest.urlEncode(request.umengToken);
        }
        if (CommonUtil.isValid((Object) request.aliasType)) {
            queryString += "&alias_type=" + StatisticsRequest.urlEncode(request.aliasType);
        }
        if (CommonUtil.isValid(Long.valueOf(request.vid))) {
            // Numeric values such as vid, viewCount and seq are appended without urlEncode, since
            // their decimal text needs no escaping.
            queryString += "&vid=" + request.vid;
        }
        if (CommonUtil.isValid(Float.valueOf(request.viewCount))) {
            queryString += "&viewcount=" + request.viewCount;
        }
        if (CommonUtil.isValid((Object) request.page)) {
            queryString += "&page=" + StatisticsRequest.urlEncode(request.page);
        }
        if (CommonUtil.isValid(Integer.valueOf(request.seq))) {
            queryString += "&seq=" + request.seq;
        }
        if (CommonUtil.isValid((Object) request.advertId)) {
            queryString += "&advertid=" + StatisticsRequest.urlEncode(request.advertId);
        }
        if (CommonUtil.isValid((Object) request.msg)) {
            queryString += "&msg=" + StatisticsRequest.urlEncode(request.msg);
        }
        if (CommonUtil.isValid((Object) request.topic)) {
            queryString += "&topic=" + StatisticsRequest.urlEncode(request.topic);
        }
        if (CommonUtil.isValid((Object) request.source)) {
            queryString += "&source=" + StatisticsRequest.urlEncode(request.source);
        }

        // extraParams already begins each entry with "&", so it joins the string directly; the
        // constructor's "" makes this add nothing when no extras were set.
        queryString += request.extraParams;

        return queryString;
    }
}

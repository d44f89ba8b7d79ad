/*
 * Holds one start-guide advertisement entry: timing, versions, skip and duration settings and
 * URLs, filled through setters or from a JSON string by parseJson. Of its twelve fields, parseJson
 * reads only the ten server keys; downloadStatus and path change only through their setters. Being
 * Serializable, an instance can be written out with all twelve fields, these two included.
 */
package zenlabex.vilo.im.logic.startguide;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ADModel implements Serializable {
    private long id;
    private long start_time;
    private long expire;
    private String url;
    private long version;
    private String app_version;
    private int skip_count;
    private int animation_duration;
    private int duration;
    private String resource_url;

    /**
     * 资源下载状态
     */
    private int downloadStatus;

    /**
     * Not read from JSON; only setPath assigns it.
     */
    private String path;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public int getSkip_count() {
        return skip_count;
    }

    public void setSkip_count(int skip_count) {
        this.skip_count = skip_count;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public int getAnimation_duration() {
        return animation_duration;
    }

    public void setAnimation_duration(int animation_duration) {
        this.animation_duration = animation_duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Stays 0 until setDownloadStatus is called, since neither construction nor parseJson assigns
     * it.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Reads each field from the key of its own name, as SplashPageInfo's Gson parse of the same
     * entries does. A key that is absent or null leaves its field as it was. Malformed JSON is
     * printed and swallowed, leaving the fields read so far. Nothing reports failure to the
     * caller, so check the fields afterwards if it matters.
     */
    public void parseJson(String json) {
        // Fields are never reset first, so parsing into a used instance mixes old values with new
        // ones.
        JSONObject jsonObject;

        try {
            // A string that is not a JSON object throws here, before any field is assigned.
            jsonObject = new JSONObject(json);
            // getLong also accepts numeric strings, so "42" sets id to 42; a non-numeric value
            // throws and ends parsing at that key, leaving later fields untouched.
            if (!jsonObject.isNull("id"))
                id = jsonObject.getLong("id");
            if (!jsonObject.isNull("start_time"))
                start_time = jsonObject.getLong("start_time");
            if (!jsonObject.isNull("expire"))
                expire = jsonObject.getLong("expire");
            if (!jsonObject.isNull("url"))
                url = jsonObject.getString("url");
            if (!jsonObject.isNull("version"))
                version = jsonObject.getLong("version");
            if (!jsonObject.isNull("app_version"))
                app_version = jsonObject.getString("app_version");
            // getInt truncates a fractional number, so 2.7 gives a skip_count of 2.
            if (!jsonObject.isNull("skip_count"))
                skip_count = jsonObject.getInt("skip_count");
            if (!jsonObject.isNull("animation_duration"))
                animation_duration = jsonObject.getInt("animation_duration");
            if (!jsonObject.isNull("duration"))
                duration = jsonObject.getInt("duration");
            if (!jsonObject.isNull("resource_url"))
                resource_url = jsonObject.getString("resource_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

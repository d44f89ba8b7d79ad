/*
 * Singleton facade over a pluggable LocationSource. Each getter asks the source when one is
 * installed. When there is no source, or CommonUtil.isValid rejects the value, it falls back to
 * the matching last_* value in PreferenceStore. Coordinates fall back instead when null or when
 * either one is zero. updateLocation and getNearbyPlaces only delegate. ThirdPartyModule.setConfig
 * installs the source.
 */
package caldaren.vilo.im.thirdpartymodule.location;

import java.util.ArrayList;
import caldaren.vilo.im.thirdpartymodule.config.PreferenceStore;
import caldaren.vilo.im.util.CommonUtil;

/**
 * 定位管理
 */
@SuppressWarnings("WeakerAccess")
public class LocationProvider implements LocationListener {

    /**
     * Assigned only in setSource. While it is null, every getter returns stored values.
     */
    private LocationSource source;
    private boolean initialized = false;

    /**
     * Returns the object that LocationProviderHolder creates once at class initialization.
     */
    public static final LocationProvider getInstance() {
        return LocationProviderHolder.instance;
    }

    ;

    /**
     * Replaces any previous source and registers this provider as the new source's listener. The
     * argument must be non-null because setListener is called on it.
     */
    public void setSource(LocationSource source) {
        this.source = source;
        this.source.setListener(this);
    }

    /**
     * 开始定位
     */
    public void updateLocation(String interval, String timeout, int flags, int count, LocationCallback callback) {
        // With no source, the call returns at once and the callback is never handed on.
        if (source != null) {
            source.updateLocation(interval, timeout, flags, count, callback);
        }
    }

    /**
     * 获取最近经纬度
     */
    public GeoPoint getLastLocation() {
        GeoPoint current = null;

        if (source != null) {
            current = source.getLastLocation();
        }

        // A reading with either coordinate zero is replaced by the stored
        // last_lat/last_lng values. The source's own object is then discarded.
        if (current == null || current.getLatitude() == 0 || current.getLongitude() == 0) {
            // Example: a reading of 31.2, 0.0 yields a fresh point built from last_lat and
            // last_lng, not 31.2. Points exactly on the equator or the prime meridian are replaced
            // the same way.
            current = new GeoPoint();
            current.setLatitude(PreferenceStore.getDouble("last_lat"));
            current.setLongitude(PreferenceStore.getDouble("last_lng"));
        }

        return current;
    }

    /**
     * 获取最近国家
     */
    public String getCountry() {
        String country = "";

        if (source != null) {
            country = source.getCountry();
        }

        // The source value, or the empty default when there is no source, is kept only if
        // CommonUtil.isValid accepts it. Otherwise the stored value is returned, defaulting to
        // empty. The province, city, district, street and speed getters follow the same pattern.
        if (!CommonUtil.isValid((Object) country)) {
            country = PreferenceStore.getString("last_country", "");
        }

        return country;
    }

    /**
     * 获取最近省份
     */
    public String getProvince() {
        String province = "";

        if (source != null) {
            province = source.getProvince();
        }

        if (!CommonUtil.isValid((Object) province)) {
            province = PreferenceStore.getString("last_province", "");
        }

        return province;
    }

    /**
     * 获取最近城市
     */
    public String getCity() {
        String city = "";

        if (source != null) {
            city = source.getCity();
        }

        if (!CommonUtil.isValid((Object) city)) {
            city = PreferenceStore.getString("last_city", "");
        }

        return city;
    }

    /**
     * 获取最近地区
     */
    public String getDistrict() {
        String district = "";

        if (source != null) {
            district = source.getDistrict();
        }

        if (!CommonUtil.isValid((Object) district)) {
            district = PreferenceStore.getString("last_district", "");
        }

        return district;
    }

    /**
     * 获取最近地址
     */
    public String getStreet() {
        String street = "";

        if (source != null) {
            street = source.getStreet();
        }

        if (!CommonUtil.isValid((Object) street)) {
            street = PreferenceStore.getString("last_street", "");
        }

        return street;
    }

    /**
     * 获取最近地址(不包括地区)
     */
    public String getStreetNoDistrict() {
        String street = "";

        if (source != null) {
            street = source.getStreetNoDistrict();
        }

        if (!CommonUtil.isValid((Object) street)) {
            street = PreferenceStore.getString("last_street_no_district", "");
        }

        return street;
    }

    /**
     * 获取最近天气
     */
    public int getWeather() {
        int weather = 0;

        if (source != null) {
            weather = source.getWeather();
        }

        // The int is boxed so it can be passed to the Object form of isValid. If it is rejected,
        // last_weather is read with a default of 0.
        if (!CommonUtil.isValid((Object) weather)) {
            weather = PreferenceStore.getInt("last_weather", 0);
        }

        return weather;
    }

    /**
     * 获取最近温度
     */
    public String getTemperature() {
        String temperature = "";

        if (source != null) {
            temperature = source.getTemperature();
        }

        if (!CommonUtil.isValid((Object) temperature)) {
            // Unlike the other string getters, the stored fallback defaults to "0" rather than
            // empty.
            temperature = PreferenceStore.getString("last_temperature", "0");
        }

        return temperature;
    }

    /**
     * 获取最近速度
     */
    public String getSpeed() {
        String speed = "";

        if (source != null) {
            speed = source.getSpeed();
        }

        if (!CommonUtil.isValid((Object) speed)) {
            speed = PreferenceStore.getString("last_speed", "");
        }

        return speed;
    }

    /**
     * 获取最近地点
     */
    public ArrayList<String> getNearbyPlaces() {
        ArrayList<String> places = new ArrayList<>();

        if (source != null) {
            // The source's list is returned with no null check and no stored fallback. The empty
            // list covers only the no-source case.
            places = source.getNearbyPlaces();
        }

        return places;
    }
}

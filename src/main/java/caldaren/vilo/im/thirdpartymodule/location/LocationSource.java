package caldaren.vilo.im.thirdpartymodule.location;

import java.util.ArrayList;

/**
 * Where LocationProvider gets its readings: a positioning service that locates the device,
 * searches places and keeps the latest address and weather.
 */
public interface LocationSource {
    void setListener(LocationListener listener);

    void updateLocation(String interval, String timeout, int flags, int count, LocationCallback callback);

    GeoPoint getLastLocation();

    String getCountry();

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();

    String getStreetNoDistrict();

    int getWeather();

    String getTemperature();

    String getSpeed();

    ArrayList<String> getNearbyPlaces();
}

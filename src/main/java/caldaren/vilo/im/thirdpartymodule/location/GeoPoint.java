/*
 * Mutable latitude/longitude pair. A new point holds 0 for both, which
 * LocationProvider.getLastLocation treats as missing.
 */
package caldaren.vilo.im.thirdpartymodule.location;

public class GeoPoint {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}

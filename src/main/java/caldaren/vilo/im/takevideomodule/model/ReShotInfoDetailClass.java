/*
 * Serializable per-shot metadata: duration, shot time, power, weather, temperature, speed and an
 * embedded ReLocationInfo. copy fills it from a ProtoShotInfoDetail, and getShotInfoDetail builds
 * a new one back. Only lng, lat, province, city and street of the location survive the round trip.
 */
package caldaren.vilo.im.takevideomodule.model;

import com.vallaria.protocol.ProtoLocation;
import com.vallaria.protocol.ProtoShotInfoDetail;

import java.io.Serializable;

public class ReShotInfoDetailClass implements Serializable
{
    protected final String TAG="ReShotInfoDetailClass";
    private static final long serialVersionUID = 1;
    private int _duration = 0;
    private int _shot_time = 0;
    private int _power = 0;
    private int _weather = 0;
    private int _temperature = 0;
    private int _speed = 0;
    private ReLocationInfo reLocationInfo=new ReLocationInfo();

    /**
     * Returns false only for a null argument. The embedded location is updated in place, not
     * replaced, and a null getLocation() throws NullPointerException after the scalar fields are
     * already overwritten.
     */
    public boolean copy(ProtoShotInfoDetail shot_info_detail)
    {
        if (null == shot_info_detail)
        {
            return false;
        }
        _duration=shot_info_detail.getDuration();
        _shot_time=shot_info_detail.getShotTime();
        _power=shot_info_detail.getPower();
        _weather=shot_info_detail.getWeather();
        _temperature=shot_info_detail.getTemperature();
        _speed=shot_info_detail.getSpeed();
        reLocationInfo.setLng(shot_info_detail.getLocation().getLng());
        reLocationInfo.setLat(shot_info_detail.getLocation().getLat());
        reLocationInfo.setProvince(shot_info_detail.getLocation().getProvince());
        reLocationInfo.setCity(shot_info_detail.getLocation().getCity());
        reLocationInfo.setStreet(shot_info_detail.getLocation().getStreet());
        return  true;
    }


    /**
     * Builds new protocol objects on each call. City is read through getCity, so an invalid city
     * is sent as NO_LOCATION and that value is also stored back in reLocationInfo.
     */
    public ProtoShotInfoDetail getShotInfoDetail()
    {
        ProtoShotInfoDetail cpProtocol=new ProtoShotInfoDetail();
        ProtoLocation location = new ProtoLocation();


        location.setLng(reLocationInfo.getLng());
        location.setLat(reLocationInfo.getLat());
        location.setProvince(reLocationInfo.getProvince());
        location.setCity(reLocationInfo.getCity());
        location.setStreet(reLocationInfo.getStreet());

        cpProtocol.setDuration(_duration);
        cpProtocol.setShotTime(_shot_time);
        cpProtocol.setPower(_power);
        cpProtocol.setWeather(_weather);
        cpProtocol.setTemperature(_temperature);
        cpProtocol.setSpeed(_speed);
        cpProtocol.setLocation(location);
        return cpProtocol;
    }


}

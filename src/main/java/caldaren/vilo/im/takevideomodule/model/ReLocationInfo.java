/*
 * Serializable location record: coordinates, province, city, district, street and time, plus
 * battery, weather, temperature, speed and a POI list. Two static converters carry only lng, lat,
 * province, city and street to and from ProtoLocation. updateFromLocationInfo merges another
 * record into this one field by field, and only takes values that CommonUtil.isValid accepts. Some
 * getters substitute defaults: getCity and getCountry write NO_LOCATION back into the field when
 * it is invalid, and getPoiArray creates an empty list when it finds null. The setters for the
 * core place and time fields synchronize on the instance; the getters do not.
 */
package caldaren.vilo.im.takevideomodule.model;

import com.vallaria.protocol.ProtoLocation;

import caldaren.vilo.im.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ReLocationInfo implements Serializable
{
    private static final long serialVersionUID = 1;
    /**
     * Returned by getCity and getCountry when their field is invalid; it is also treated as "no
     * city" by updateFromLocationInfo and isLocationValid.
     */
    public static final String NO_LOCATION = "No Location";
    private String mCountry = "";
    private String mProvince = "";
    private String mCity = "";
    private String mDistrict;
    private String mStreet;
    private double mLng;
    private double mLat;
    private int mTime;
    /**
     * Starts at 100 and is never validated or merged; only setBatteryPercentage changes it.
     */
    private float mBatteryPercentage = 100;
    private int mWeather;
    private String mTemperature = "";
    private String mSpeed = "";
    private ArrayList<String> mPoiArray = new ArrayList<String>();

    /**
     * Sets lng and lat to -1, time to -1, and province, city, district and street to one shared
     * constant string; mCountry keeps its empty initializer.
     */
    public ReLocationInfo()
    {
        setLng(-1);
        setLat(-1);
        setProvince("+T-23==53-X7-+YuRG");
        setCity("+T-23==53-X7-+YuRG");
        setDistrict("+T-23==53-X7-+YuRG");
        setStreet("+T-23==53-X7-+YuRG");
        setTime(-1);
    }
    /**
     * Copies only city, province, street, lng and lat; district, time, country and the
     * weather-related fields keep the constructor defaults. A null argument throws
     * NullPointerException on the first getter call.
     */
    public static ReLocationInfo getLocationInfoFromProtocol(ProtoLocation info){
        ReLocationInfo reLocationInfo=new ReLocationInfo();
        reLocationInfo.setCity(info.getCity());
        reLocationInfo.setProvince(info.getProvince());
        reLocationInfo.setStreet(info.getStreet());
        reLocationInfo.setLng(info.getLng());
        reLocationInfo.setLat(info.getLat());
        return reLocationInfo;
    }
    /**
     * City goes through getCity, so an invalid city is sent as NO_LOCATION and is also written
     * back into locationInfo; province and street are sent as stored.
     */
    public static ProtoLocation getProtcolFromYoyoLocationInfo(ReLocationInfo locationInfo){
        ProtoLocation cpProtocol=new ProtoLocation();
        cpProtocol.setLng(locationInfo.getLng());
        cpProtocol.setLat(locationInfo.getLat());
        cpProtocol.setProvince(locationInfo.getProvince());
        cpProtocol.setCity(locationInfo.getCity());
        cpProtocol.setStreet(locationInfo.getStreet());
        return cpProtocol;
    }

    /**
     * info must be non-null. Each field is overwritten only when the incoming value passes
     * CommonUtil.isValid, so invalid incoming values never erase known ones. Country, the POI
     * list, battery, weather, temperature and speed are never merged.
     */
    public void updateFromLocationInfo(ReLocationInfo info)
    {
        if(CommonUtil.isValid(info.getLng()))
        {
            setLng(info.getLng());
        }
        if(CommonUtil.isValid(info.getLat()))
        {
            setLat(info.getLat());
        }
        if(CommonUtil.isValid(info.getProvince()))
        {
            setProvince(info.getProvince());
        }
        // Reads info.mCity directly instead of calling getCity, so the source is not rewritten to
        // NO_LOCATION; a NO_LOCATION city is skipped so it cannot replace a real city here.
        if(CommonUtil.isValid(info.mCity) && !NO_LOCATION.equals(info.mCity))
        {
            setCity(info.mCity);
        }
        if(CommonUtil.isValid(info.getDistrict()))
        {
            setDistrict(info.getDistrict());
        }
        if(CommonUtil.isValid(info.getStreet()))
        {
            setStreet(info.getStreet());
        }
        if(CommonUtil.isValid(info.getTime()))
        {
            setTime(info.getTime());
        }
    }

    public double getLng()
    {
        return mLng;
    }

    public synchronized void setLng(double mLng)
    {
        this.mLng = mLng;
    }

    public double getLat()
    {
        return mLat;
    }

    public synchronized void setLat(double mLat)
    {
        this.mLat = mLat;
    }

    public String getProvince()
    {
        return mProvince;
    }

    public synchronized void setProvince(String mProvince)
    {
        this.mProvince = mProvince;
    }

    /**
     * Lazily replaces an invalid country with NO_LOCATION, so the first read changes the stored
     * state; this getter is not synchronized.
     */
    public String getCountry()
    {
        if(!CommonUtil.isValid(mCountry))
        {
            mCountry = NO_LOCATION;
        }
        return mCountry;
    }

    public synchronized void setCountry(String country)
    {
        this.mCountry = country;
    }

    /**
     * Same write-back as getCountry: after one call with an invalid city, mCity holds NO_LOCATION,
     * and isLocationValid then returns false.
     */
    public String getCity()
    {
        if(!CommonUtil.isValid(mCity))
        {
            mCity = NO_LOCATION;
        }
        return mCity;
    }

    public synchronized void setCity(String city)
    {
        this.mCity = city;
    }

    public String getStreet()
    {
        return mStreet;
    }

    public synchronized void setStreet(String street)
    {
        this.mStreet = street;
    }

    public int getTime()
    {
        return mTime;
    }

    public synchronized void setTime(int time)
    {
        this.mTime = time;
    }

    public String getDistrict()
    {
        return mDistrict;
    }

    public synchronized void setPoiArray(ArrayList<String> poiArray)
    {
        this.mPoiArray = poiArray;
    }

    /**
     * Returns the live list, so a caller's changes alter this record; after setPoiArray(null), the
     * next read installs a fresh empty list.
     */
    public ArrayList<String> getPoiArray()
    {
        if(mPoiArray == null)
        {
            mPoiArray = new ArrayList<String>();
        }
        return mPoiArray;
    }

    public void setDistrict(String mDistrict)
    {
        this.mDistrict = mDistrict;
    }

    public void setBatteryPercentage(float percentage)
    {
        this.mBatteryPercentage = percentage;
    }

    public void setWeather(int weather)
    {
        this.mWeather = weather;
    }

    public void setTemperature(String temperature)
    {
        this.mTemperature = temperature;
    }

    public void setSpeed(String speed)
    {
        this.mSpeed = speed;
    }

    /**
     * Falls back to an empty string when CommonUtil.isValid rejects the stored speed;
     * getTemperature and getWeather follow the same pattern, with 0 as the fallback for weather.
     */
    public String getSpeed()
    {
        if(CommonUtil.isValid(mSpeed))
        {
            return mSpeed;
        }
        return "";
    }

    public float getBatteryPercentage()
    {
        return mBatteryPercentage;
    }

    public int getWeather()
    {
        if(CommonUtil.isValid(mWeather))
        {
            return mWeather;
        }
        return 0;
    }

    public String getTemperature()
    {
        if(CommonUtil.isValid(mTemperature))
        {
            return mTemperature;
        }
        return "";
    }

    /**
     * Needs both city and street to pass CommonUtil.isValid, and the city must not be NO_LOCATION;
     * province and coordinates play no part.
     */
    public boolean isLocationValid()
    {
        return CommonUtil.isValid(mCity) && CommonUtil.isValid(mStreet) && !mCity.equals(NO_LOCATION);
    }

    public boolean isWeatherValid()
    {
        return CommonUtil.isValid(mWeather);
    }

    /**
     * Country and the POI list are left out of this text.
     */
    @Override
	public String toString() {
		return "ReLocationInfo{" +
				"mLng=" + mLng +
				", mLat=" + mLat +
				", mProvince='" + mProvince + '\'' +
				", mCity='" + mCity + '\'' +
				", mDistrict='" + mDistrict + '\'' +
				", mStreet='" + mStreet + '\'' +
				", mTime=" + mTime +
				", mBatteryPercentage=" + mBatteryPercentage +
				", mWeather='" + mWeather + '\'' +
				", mTemperature='" + mTemperature + '\'' +
				", mSpeed='" + mSpeed + '\'' +
				'}';
	}

}

/*
 * Parses a weather JSON reply into the first "weather" entry's id and "main" text, plus the "temp"
 * value of the "main" object. The result is recorded as an error code on the state inherited from
 * ParentPBObject. The caller sets the key through the chainable setKey.
 */
package zenlabex.vilo.im.logic.thirdparty.googlemap;

import org.json.JSONArray;
import org.json.JSONObject;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.ParentPBObject;
import re.vilo.framework.utils.StringHelper;

public class GetWeatherDataObject extends ParentPBObject{

    protected final String TAG = "GetWeatherDataObject";

    private String mKey = "";
    private String mWeather;// 天气描述
    private int mID;
    private double mTemp; // 气温

    public GetWeatherDataObject(){}

    public GetWeatherDataObject setKey(String key){
        mKey = key;
        return this;
    }

    @Override
    public String getKey(){
        return mKey;
    }

    public String getWeather(){
        return mWeather;
    }

    public int getWeatherID(){
        return mID;
    }

    public double getTemp(){
        return mTemp;
    }

    @Override
    public void parse(String jsonString) {
        Logger2.debug(TAG, "准备解析天气:" + jsonString);
        try {
            if (!StringHelper.isEmpty(jsonString)) {
                JSONObject root = new JSONObject(jsonString);

                // 获取天气
                JSONArray weatherArray = root.getJSONArray("weather");
                // A missing "weather" key throws inside getJSONArray, and an empty array throws at
                // getJSONObject(0); both end in the catch block.
                if (null != weatherArray) {
                    JSONObject weather = weatherArray.getJSONObject(0);
                    mID = weather.getInt("id");
                    mWeather = weather.getString("main");
                }

                // 获取温度
                JSONObject mainObj = root.getJSONObject("main");
                mTemp = mainObj.getDouble("temp");

                setErrorCode(50000);
            } else {
                setErrorCode(-800);
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            setErrorCode(-800);

        }
    }

    @Override
    public String toString() {
        return "GetWeatherDataObject{" +
                "TAG='" + TAG + '\'' +
                ", mKey='" + mKey + '\'' +
                ", mWeather='" + mWeather + '\'' +
                ", mID=" + mID +
                ", mTemp=" + mTemp +
                '}';
    }
}

/*
 * Reads tietie JSON files with one shared Gson instance: a group list, an item list, or an
 * integer-to-integer sticker map, each typed by its own TypeToken subclass. Files are opened
 * through ReImageLoader.openStream with the application context and read fully into a string
 * before parsing. Each file parser returns an empty collection, never null, when reading or
 * parsing fails. parseStickerExpire instead walks an org.json object and turns expiry strings into
 * epoch seconds.
 */
package caldaren.vilo.im.tietiedatamodule.manager;

import caldaren.vilo.im.tietiedatamodule.db.bean.TieTieItem2;
import caldaren.vilo.im.tietiedatamodule.db.bean.TietieGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.yoyo.ReImageLoader;
import com.nostra13.universalimageloader.yoyo.utils.IoUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import re.vilo.framework.gson.GsonExclusionStrategy;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileUtils;

public class TietieJsonParser {

    /**
     * The exclusion strategy is registered for serialization only, so deserialization here reads
     * fields without it.
     */
    private Gson gson = new GsonBuilder()
            .addSerializationExclusionStrategy(new GsonExclusionStrategy())
            .create();

    public TietieJsonParser() {
    }

    /**
     * Returns the holder's shared instance; the public constructor still allows separate
     * instances.
     */
    public static final TietieJsonParser getInstance() {
        return JsonParserHolder.instance;
    }

    public Gson getGson() {
        return gson;
    }

    public ArrayList<TietieGroup> parseGroups(String groupFile) {
        ArrayList<TietieGroup> result = null;
        InputStream is = null;
        try {
            is = ReImageLoader.openStream(groupFile, BaseApplication.getAppContext());
            String json = FileUtils.readString(is);
            // On success the stream is closed explicitly below; if reading or parsing throws, the
            // catch closes it with closeSilently.
            result = gson.fromJson(json, new GroupListType(this).getType());
            if (is != null) {
                is.close();
            }
            // Gson returns null for empty JSON text, which falls through to the empty list.
            if (result != null) {
                Logger2.d("TietieJsonParseUtil", "已经解析的group数量：" + result.size());
                return result;
            }
        } catch (Exception e) {
            Logger2.d("TietieJsonParseUtil", "IOException error!, " + groupFile, e);
            IoUtils.closeSilently(is);
        }
        return new ArrayList<>();
    }

    public ArrayList<TieTieItem2> parseItems(String groupFile) {
        InputStream is = null;
        try {
            is = ReImageLoader.openStream(groupFile, BaseApplication.getAppContext());
            String json = FileUtils.readString(is);

            ArrayList<TieTieItem2> result = gson.fromJson(json, new ItemListType(this).getType());
            if (is != null) {
                is.close();
            }
            // A null result is logged as a JSON error and converted to an empty list, so callers
            // only need to check size.
            if (result != null) {
                return result;
            }
            Logger2.e("TietieJsonParseUtil", "json error, parse file:" + groupFile);
        } catch (Exception e) {
            Logger2.d("TietieJsonParseUtil", "IOException error!, " + groupFile, e);
            IoUtils.closeSilently(is);
        }
        return new ArrayList<>();
    }

    public Map<Integer, Integer> parseStickerMap(String groupFile) {
        InputStream is = null;
        try {
            is = ReImageLoader.openStream(groupFile, BaseApplication.getAppContext());
            String json = FileUtils.readString(is);
            // Keys and values are parsed as Integer, so non-numeric JSON keys make Gson throw and
            // the method returns an empty map.
            Map<Integer, Integer> result = gson.fromJson(json, new StickerMapType(this).getType());
            if (is != null) {
                is.close();
            }
            if (result != null) {
                return result;
            }
            Logger2.e("TietieJsonParseUtil", "marl json error, parse file:" + groupFile);
        } catch (Exception e) {
            Logger2.d("TietieJsonParseUtil", "marl IOException error!, " + groupFile, e);
            IoUtils.closeSilently(is);
        }
        return new HashMap<>();
    }

    /**
     * Reads the "sticker_expire" array of objects with "sticker_id" and "expire" and maps each id
     * to its expiry in epoch seconds. Entries missing either field are skipped, a repeated id
     * keeps the later entry, and a null or invalid object gives an empty map.
     */
    static HashMap<Integer, Integer> parseStickerExpire(JSONObject jsonObject) {
        HashMap<Integer, Integer> arrays = new HashMap<>();
        if (null != jsonObject) {
            SimpleDateFormat format;
            try {
                if (!jsonObject.isNull("sticker_expire")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("sticker_expire");
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (!object.isNull("sticker_id")) {
                                int stickerId = object.getInt("sticker_id");
                                if (!object.isNull("expire")) {
                                    String time = object.getString("expire");
                                    // The pattern is parsed in the device's default time zone;
                                    // Locale.CHINA only affects locale-sensitive symbols.
                                    format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                                    try {
                                        // getTime() is in milliseconds, so dividing by 1000 gives
                                        // seconds; for example 1500000000000 ms becomes
                                        // 1500000000.
                                        int resultTime = (int) (format.parse(time).getTime() / 1000);
                                        arrays.put(stickerId, resultTime);
                                        Logger2.v("TietieJsonParseUtil", "tieID:" + stickerId + ", time:" + resultTime);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A structural error, such as "sticker_expire" not being an array, stops the loop
                // but keeps the entries already added.
                Logger2.e("TietieJsonParseUtil", "getStickerExpire error");
            }
        }
        return arrays;
    }
}

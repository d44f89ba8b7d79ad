package re.vilo.framework.utils;

import org.json.JSONObject;

/**
 * Saves JSON objects (such as account profiles) to files, replacing what was there.
 */
public class JsonFileUtil
{
    public static void save(JSONObject object, String path) {
        FileUtils2.writeJsonToFile(object, path);
    }

    public static void saveJson(JSONObject object, String path) {
        save(object, path);
    }
}

/*
 * Process-wide key-value settings stored in the Android SharedPreferences file named setting.
 * Every static getter and setter goes to one lazily created instance. Each write goes through a
 * single shared editor and is committed at once, so it is on disk when the call returns. Reads use
 * typed getters with a caller default, and many alias methods give other names to the same
 * boolean, string, int and long operations.
 */
package re.vilo.framework.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

import re.vilo.framework.ui.BaseApplication;

public class FeatureConfig
{
    protected final String                                             tag        = "BaseSharedPreferences";
    protected SharedPreferences                                        prefs;
    protected SharedPreferences.Editor                                 editor;
    private ArrayList<SharedPreferences.OnSharedPreferenceChangeListener> listeners  = new ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();
    private static FeatureConfig                                       instance   = null;

    public static FeatureConfig getSharedInstance()
    {
        return getInstance();
    }

    protected String getPrefsName()
    {
        return "setting";
    }

    public FeatureConfig()
    {
        super();
        // Both calls name the same file, and the one editor is kept and reused by every commit.
        this.prefs = BaseApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        this.editor = BaseApplication.getAppContext().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
    }

    public static synchronized FeatureConfig getInstance()
    {
        if (instance == null)
        {
            // getInstance is synchronized, so two threads cannot each create an instance on first
            // use.
            instance = new FeatureConfig();
        }
        return instance;
    }

    public Map<String, ?> getAll()
    {
        return this.prefs.getAll();
    }

    public SharedPreferences.Editor getEditor()
    {
        return this.editor;
    }

    public static boolean contains(String key)
    {
        return getSharedInstance().containsKey(key);
    }

    public boolean containsKey(String key)
    {
        return this.prefs.contains(key);
    }

    public static void putString(String key, String value)
    {
        getSharedInstance().commitString(key, value);
    }

    private void commitString(String key, String value)
    {
        this.editor.putString(key, value);
        // commit blocks until the file is written; this method does not report its result.
        this.editor.commit();
    }

    public static String getString(String key)
    {
        // A missing key reads as an empty string.
        return getSharedInstance().readString(key, "");
    }

    public static String getString(String key, String defaultV)
    {
        return getSharedInstance().readString(key, defaultV);
    }

    private String readString(String key, String defaultV)
    {
        // Like every typed SharedPreferences getter, this throws ClassCastException if the key
        // holds another type, such as a long stored by putString(key, long).
        return this.prefs.getString(key, defaultV);
    }

    public static void putInt(String key, int value)
    {
        getSharedInstance().commitInt(key, value);
    }

    private void commitInt(String key, int value)
    {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public static int getInt(String key, int defaultV)
    {
        return getSharedInstance().readInt(key, defaultV);
    }

    private int readInt(String key, int defaultV)
    {
        return this.prefs.getInt(key, defaultV);
    }

    public static void putLong(String key, long value)
    {
        getSharedInstance().commitLong(key, value);
    }

    private void commitLong(String key, long value)
    {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public static Long getLong(String key, Long defaultV)
    {
        return getSharedInstance().readLong(key, defaultV);
    }

    private long readLong(String key, Long defaultV)
    {
        // defaultV is unboxed here, so a null default throws NullPointerException.
        return this.prefs.getLong(key, defaultV);
    }

    public static void putBoolean(String key, boolean value)
    {
        getSharedInstance().commitBoolean(key, value);
    }

    private void commitBoolean(String key, boolean value)
    {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public static Boolean getBooleanObject(String key)
    {
        // Boxed result, false when the key is missing, never null.
        return getSharedInstance().readBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultV)
    {
        return getSharedInstance().readBoolean(key, defaultV);
    }

    private boolean readBoolean(String key, Boolean defaultV)
    {
        return this.prefs.getBoolean(key, defaultV);
    }

    public static float getFloat(String key)
    {
        // A missing key reads as -1.0.
        return getSharedInstance().readFloat(key, -1.0F);
    }

    private float readFloat(String key, float defaultV)
    {
        return this.prefs.getFloat(key, defaultV);
    }

    /**
     * A stored double may have been written as any number type or as text; a missing or
     * unreadable value reads as 0.
     */
    public static double getDouble(String key)
    {
        // Reads the raw map instead of a typed getter, so there is no ClassCastException: a stored
        // Long 5 gives 5.0, text "2.5" gives 2.5 and text "abc" gives 0.
        Object value = getSharedInstance().getAll().get(key);
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String)
        {
            try
            {
                return Double.parseDouble((String) value);
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
        return 0;
    }

    // Other names the modules use for the same reads and writes.

    public static boolean getBoolean(String key)
    {
        // Every boolean alias below reads with false as the default.
        return getBoolean(key, false);
    }

    public static boolean isEnabled(String key)
    {
        return getBoolean(key, false);
    }

    public static boolean isFeatureEnabled(String key)
    {
        return getBoolean(key, false);
    }

    public static boolean isFlagSet(String key)
    {
        return getBoolean(key, false);
    }

    public static boolean isShown(String key)
    {
        return getBoolean(key, false);
    }

    public static void update(String key, boolean value)
    {
        // update is overloaded: a boolean value stores a boolean, and a String value a string.
        putBoolean(key, value);
    }

    public static void setBoolean(String key, boolean value)
    {
        putBoolean(key, value);
    }

    public static void saveFlag(String key, boolean value)
    {
        putBoolean(key, value);
    }

    public static void setFlag(String key, boolean value)
    {
        putBoolean(key, value);
    }

    public static void setShown(String key, boolean value)
    {
        putBoolean(key, value);
    }

    public static void markShown(String key, boolean value)
    {
        putBoolean(key, value);
    }

    public static void update(String key, String value)
    {
        putString(key, value);
    }

    /**
     * A number stored under a "string" name; it is kept as a long and read back by getValue.
     */
    public static void putString(String key, long value)
    {
        // The overload follows the argument type: putString(k, 5L) stores a long, and putString(k,
        // "5") stores a string.
        putLong(key, value);
    }

    public static void setString(String key, String value)
    {
        putString(key, value);
    }

    public static void saveSetting(String key, String value)
    {
        putString(key, value);
    }

    public static void put(String key, String value)
    {
        putString(key, value);
    }

    public static String getConfig(String key)
    {
        return getString(key);
    }

    public static String getStringOrDefault(String key, String defaultV)
    {
        return getString(key, defaultV);
    }

    public static void setInt(String key, int value)
    {
        putInt(key, value);
    }

    public static void set(String key, int value)
    {
        // set(k, 5) stores an int and set(k, 5L) a long. Reading an int key with get or getValue
        // throws ClassCastException, so write and read with the same type.
        putInt(key, value);
    }

    public static void setLong(String key, long value)
    {
        putLong(key, value);
    }

    public static void set(String key, long value)
    {
        putLong(key, value);
    }

    public static long get(String key, long defaultV)
    {
        // The long default is boxed for getLong and the result unboxed back.
        return getLong(key, defaultV);
    }

    public static long getValue(String key, long defaultV)
    {
        return getLong(key, defaultV);
    }


}

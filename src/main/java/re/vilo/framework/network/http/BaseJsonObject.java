/*
 * Parses a JSON response string into a BaseObject. It reads error_code and error_msg from an
 * object, maps the code through parseSeverError, and hands the parsed object or array to subclass
 * hooks. The raw text is held only through a weak reference, so the object can be cached only
 * while that string is still reachable. Cached text goes back through the same parse path.
 */
package re.vilo.framework.network.http;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import re.vilo.framework.utils.SystemInfoUtils;

public class BaseJsonObject extends BaseObject
{
    /**
     * transient keeps the text out of Java serialization, and the weak reference lets it be
     * collected, after which getJSON returns null.
     */
    private transient WeakReference<String> mJsonReference;

    public WeakReference<String> getmJsonReference() {
        return mJsonReference;
    }

    public void setmJsonReference(WeakReference<String> mJsonReference) {
        this.mJsonReference = mJsonReference;
    }

    public String getJSON()
    {
        return mJsonReference != null ? mJsonReference.get() : null;
    }

    public final void parse(String json)
    {
        if (SystemInfoUtils.isEmpty(json))
        {
            setErrorCode(ERROR_INVALID_DATA_FORMAT);
        }
        else
        {
            try
            {
                JSONObject obj = new JSONObject(json);
                mJsonReference = new WeakReference<String>(json);
                // Without error_code a fresh object keeps NO_DATA, which parseSeverError maps to
                // OK; {"error_code":22005} ends as ERROR_INVALID_PARAMETER.
                if (obj.has(ERROR_TAG))
                {
                    setErrorCode(obj.optInt(ERROR_TAG));
                }
                if (obj.has(ERROR_DESP))
                {
                    setErrorDescription(obj.optString(ERROR_DESP));
                }

                parseSeverError(this);

                parse(obj);
            }
            catch (JSONException e)
            {
                // parse jsonArray
                try
                {
                    // Reached when the text is not a JSON object. Arrays carry no error fields, so
                    // the code left from before is what gets mapped.
                    JSONArray array = new JSONArray(json);
                    mJsonReference = new WeakReference<String>(json);

                    parseSeverError(this);

                    parse(array);
                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                    // Text that is neither an object nor an array is marked as bad format, and no
                    // hook is called.
                    this.setErrorCode(ERROR_INVALID_DATA_FORMAT);
                }
            }
        }
    }

    protected void parse(final JSONObject json)
    {
    }

    protected void parse(final JSONArray json)
    {
    }

    @Override
    public boolean isCacheable()
    {
        // False once the weakly held text has been collected, even after a successful parse.
        return isAvailable() && !SystemInfoUtils.isEmpty(getJSON());
    }

    public JSONArray parseList(final JSONObject json)
    {
        return null;
    }

    @Override
    public String buildCacheData()
    {
        return this.getJSON();
    }

    @Override
    public BaseObject parseCacheData(String data)
    {
        parse(data);
        return this;
    }
}

/*
 * Base for buffer-based response objects. It adds cache-lifetime constants and treats both
 * PARSE_OK and OK as a successful parse. It logs failed parses and turns a text buffer back into
 * bytes, one char per byte.
 */
package re.vilo.framework.network;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.http.BaseObject;
import re.vilo.framework.network.http.BaseProtocBufObject;
import re.vilo.framework.utils.SystemInfoUtils;

public class ParentPBObject extends BaseProtocBufObject
{
    /**
     * Uses the runtime class, so log lines carry the subclass name.
     */
    public final String TAG                   = getClass().getSimpleName();

    /**
     * -1 and -2 match the special values DataAcquirer.acquire checks: skip the cache, or remove
     * the stored entry before loading.
     */
    public static final int CACHE_TIME_NONE               = -1;
    public static final int CACHE_TIME_FORCE_UPDATE_DATA  = -2;
    public static final int CACHE_TIME_TEN_SECONDS        = 10 * 1000;
    public static final int CACHE_TIME_TEN_MINS           = 600000;
    public static final int CACHE_TIME_AN_HOUR            = 3600000;
    public static final int CACHE_TIME_HALF_AN_HOUR       = 1800000;
    public static final int CACHE_TIME_SIX_HOUR           = 21600000;
    public static final int CACHE_TIME_TWO_HOUR           = 7200000;
    public static final int CACHE_TIME_A_DAY              = 86400000;

    public boolean isParseOk()
    {
        return mErrorCode == BaseObject.PARSE_OK || mErrorCode == BaseObject.OK;
    }

    @Override
    public String getKey()
    {
        return this.getClass().getName();
    }

    @Override
    public void parseLog()
    {
        if (!isParseOk())
        {
            Logger2.error(TAG, "parse error:" + getErrorCode());
        }

    }

    public byte[] getBytes(String bufferStr)
    {
        byte[] bytes = null;
        if (!SystemInfoUtils.isEmpty(bufferStr))
        {
            // Keeps only the low 8 bits of each char, undoing DataAcquirer.parseBytes: byte -61
            // became char 0xFFC3 and comes back as -61. Text that isEmpty rejects yields null.
            bytes = new byte[bufferStr.length()];
            for (int i = 0; i < bufferStr.length(); i++)
            {
                bytes[i] = (byte) (bufferStr.charAt(i));
            }
        }

        return bytes;
    }

}

/*
 * Common result type for network responses. It holds a server error code and message, named
 * error_code and error_msg for Gson, plus the raw code as received, and it defines the client-side
 * and server code values. parseSeverError turns a raw server code into the codes the app checks,
 * and isAvailable is true only for OK. Cache hooks and retry settings have neutral defaults that
 * subclasses override: nothing is cacheable and no retries are made.
 */
package re.vilo.framework.network.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import re.vilo.framework.network.http.cache.CacheableItem;

public class BaseObject implements Serializable, Cloneable, CacheableItem
{
    /**
     *网络不可用
     */
    public static final int   ERROR_NETWORK_UNAVAILABLE     = -900;
    public static final int   ERROR_INVALID_DATA_FORMAT     = -902;
    public static final int   ERROR_INVALID_SERVER_STATE    = -903;
    public static final int   ERROR_INVALID_PARAMETER       = -904;
    public static final int   ERROR_NETWORK_TIMEOUT         = -901;
    public static final int   ERROR_AUTHORIZATION_FAIL      = -905;
    public static final int   ERROR_UNKNOWN_SERVER_ERROR    = -906;
    public static final int   ERROR_HTTP_REQUEST_ERROR      = -907;
    public static final int   ERROR_UNKNOWN_ERROR           = -908;
    public static final int   ERROR_OKHTTP_ERROR            = -909;
    public static final int   ERROR_YLS_NETWORK_TIMEOUT     = -911;

    public static final int   ERROR_QINIU_UPLOAD_FILE_ERROR = -910;
    public static final int   ERROR_YLS_NOT_CONNECTED       = -809;
    public static final int   ERROR_CONVERT_JAVA_BYTES_TO_RAW_BYTES = -912;
    public static final int   NO_DATA                       = -800;

    /**
     * OK and PARSE_OK are local success states kept apart from the 22xxx server codes; isAvailable
     * accepts only OK.
     */
    public static final int   OK                            = 50000;

    public static final int   PARSE_OK                      = 50001;
    /**
     * 服务端返回 errorCode
     */
    public static final int   SERVER_SUCCESS                = 22000;
    /**
     * Both server success codes, like NO_DATA, become OK in parseSeverError.
     */
    public static final int   SERVER_SUCCESS2               = 22322;
    public static final int   ERROR_CHECKPHONE              = 22652;
    public static final int   ERROR_FLOE_OFF                = 22653;
    public static final int   ERROR_SERVICE_INVALID         = 22651;
    public static final int   ERROR_PARAM                   = 22005;
    /**
     * 系统繁忙
     */
    public static final int   ERROR_AFP_SYS_BUSY            = 22901;
    /**
     * AFP codes 22901 to 22904 collapse to ERROR_INVALID_SERVER_STATE, and 22905 becomes
     * ERROR_UNKNOWN_SERVER_ERROR.
     */
    public static final int   ERROR_AFP_SERVICE_CLOSED      = 22902;

    /**
     * 匹配失败
     */
    public static final int   ERROR_AFP_MATCH_FAIL          = 22903;

    public static final int   ERROR_AFP_PSVR_NORESULT       = 22904;

    public static final int   ERROR_AFP_OTHER_ERR           = 22905;

    public static final String ERROR_TAG                    = "error_code";
    public static final String ERROR_DESP                   = "error_msg";
    @SerializedName(ERROR_DESP)
    protected String                  mErrorDescription;

    @SerializedName(ERROR_TAG)
    protected int                     mErrorCode        = NO_DATA;

    /**
     * Raw server code as received, saved by parseSeverError before it rewrites mErrorCode.
     */
    protected int                mNativeErrorCode;


    /**
     * @param nativeErrorCode the mNativeErrorCode to set
     */
    public void setNativeErrorCode(int nativeErrorCode)
    {
        this.mNativeErrorCode = nativeErrorCode;
    }

    /**
     * @return the mNativeErrorCode
     */
    public int getNativeErrorCode()
    {
        return mNativeErrorCode;
    }

    /**
     * @return the mErrorCode
     */
    public int getErrorCode()
    {
        return mErrorCode;
    }

    /**
     * @param errorCode @see {@link #ERROR_INVALID_DATA_FORMAT}
     */
    public void setErrorCode(int errorCode)
    {
        this.mErrorCode = errorCode;
    }

    /**
     * 重置数据状态
     */
    public void resetState()
    {
        // Only the code is reset; the description and native code keep their old values.
        this.mErrorCode = NO_DATA;
    }

    public boolean isAvailable()
    {
        return mErrorCode == OK;
    }

    public static boolean isAvailable(BaseObject obj)
    {
        // Null-safe form: a null object is never available.
        return obj != null && obj.isAvailable();
    }

    /**
     * @return the mErrorDescription
     */
    public String getErrorDescription()
    {
        return mErrorDescription;
    }

    /**
     * @param errorDescription the mErrorDescription to set
     */
    public void setErrorDescription(String errorDescription)
    {
        this.mErrorDescription = errorDescription;
    }

    public int getRetryTime()
    {
        // Number of extra attempts DataAcquirer passes to OkHttpProvider.post; 0 means a single
        // request.
        return 0;
    }

    public int getRetryTimeout()
    {
        return 20000;
    }

    public void setRetryTimeout(int timeout)
    {

    }

    @Override
    public String toString()
    {
        return "BaseObject [mErrorCode=" + mErrorCode + ", mErrorDescription=" + mErrorDescription + "]";
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public BaseObject clone()
    {

        BaseObject obj = null;
        try
        {
            // Shallow copy that shares field values. The catch cannot run because the class
            // implements Cloneable.
            obj = (BaseObject) super.clone();
        }
        catch (CloneNotSupportedException e)
        {

            e.printStackTrace();
        }
        return obj;
    }

    public void copy(BaseObject obj)
    {
        // Copies both codes but not the description; obj must not be null.
        this.mErrorCode = obj.mErrorCode;
        this.mNativeErrorCode = obj.mNativeErrorCode;
    }

    @Override
    public long calculateMemSize()
    {
        return 0;
    }

    public String buildCacheData()
    {
        // Base objects build no cache text and are never cacheable; subclasses that keep their raw
        // text override these.
        return null;
    }

    public BaseObject parseCacheData(String string)
    {
        return this;
    }

    public boolean isCacheable()
    {
        return false;
    }

    public static void parseSeverError(BaseObject obj) {


        if(obj != null)
        {
            // Saves the raw code first, so it stays readable after the mapping below.
            obj.setNativeErrorCode(obj.getErrorCode());
            switch (obj.getErrorCode())
            {
            // 22000, 22322 and NO_DATA all count as success; in the JSON path NO_DATA means the
            // response carried no error_code.
            case SERVER_SUCCESS2:
            case SERVER_SUCCESS:
            case BaseObject.NO_DATA:
                obj.setErrorCode(BaseObject.OK);
                break;

            // These three codes keep their own value, so callers can test for them directly.
            case ERROR_CHECKPHONE:
                obj.setErrorCode(ERROR_CHECKPHONE);
                break;
            case ERROR_FLOE_OFF:
                obj.setErrorCode(ERROR_FLOE_OFF);
                break;
                case ERROR_SERVICE_INVALID:
                    obj.setErrorCode(ERROR_SERVICE_INVALID);
                    break;
            case ERROR_AFP_SYS_BUSY:
            case ERROR_AFP_SERVICE_CLOSED:
            case ERROR_AFP_MATCH_FAIL:
            case ERROR_AFP_PSVR_NORESULT:
                obj.setErrorCode(BaseObject.ERROR_INVALID_SERVER_STATE);
                break;
            case ERROR_AFP_OTHER_ERR:
                obj.setErrorCode(BaseObject.ERROR_UNKNOWN_SERVER_ERROR);
                break;
                case ERROR_PARAM:
                obj.setErrorCode(ERROR_INVALID_PARAMETER);
                break;
            // Any other code, including one already mapped, becomes ERROR_UNKNOWN_ERROR. Running
            // this twice turns 22000 into OK and then OK into ERROR_UNKNOWN_ERROR, so call it once
            // per raw code.
            default:
                obj.setErrorCode(BaseObject.ERROR_UNKNOWN_ERROR);
                break;
            }
        }
    }
}

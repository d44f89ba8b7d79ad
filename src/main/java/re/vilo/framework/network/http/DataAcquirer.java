/*
 * Loads a response object either from the cache or from the network. acquire picks the path: a
 * cacheTimeoutMs of -1 with a connection skips the cache. Otherwise CacheManager.load is tried
 * under a key built from the object's getKey, and an expired or missing entry triggers a fetch
 * followed by a save. Fetches POST the request bytes to a URL list through OkHttpProvider, or GET
 * a single URL, then decode the body and parse it into the same object the caller passed. Network
 * failures are stored as an error code and description on that object rather than thrown.
 */
package re.vilo.framework.network.http;

import android.content.Context;

import java.lang.ref.WeakReference;

import re.vilo.framework.cache.CacheKeyBuilder;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.OkHttpProvider;
import re.vilo.framework.network.http.cache.CacheExpiredException;
import re.vilo.framework.network.http.cache.CacheHolder;
import re.vilo.framework.network.http.cache.CacheManager;
import re.vilo.framework.network.http.cache.CacheUncachedException;
import re.vilo.framework.network.okhttp.OkHttpListener;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.NetworkUtils;
import re.vilo.framework.utils.SystemInfoUtils;

/**
 * 请求回来的数据， 解析之
 * 
 */
public class DataAcquirer<T extends BaseProtocBufObject>
{
    /**
     * Application context taken when the acquirer is created, passed to CacheManager and
     * OkHttpProvider.
     */
    protected Context context        = BaseApplication.getAppContext();

    /**
     * 是否允许处理网络
     */
    protected boolean networkEnabled = true;
    /**
     * tag of this
     */
    protected static String logTag = DataAcquirer.class.getSimpleName();
    /**
     * Set to the data class's simple name on each acquire and fetch.
     */
    protected String ownerName;

    /**
     * Set name of this acquirer to use it in future.
     * 
     * @param name
     */
    public void setName(final String name)
    {
        this.ownerName = name;
    }


    public T acquire(final String[] relativeUrls, byte[] requestContent, final T data,
                     final long cacheTimeoutMs)
    {
        // Form without listener or request tag.
        return acquire(relativeUrls, requestContent, data, cacheTimeoutMs, null, null);
    }

    /**
     * 
     * @param relativeUrls
     * @param data
     * @param cacheTimeoutMs
     * @return this data object to do further use
     */
    public T acquire(final String[] relativeUrls, byte[] requestContent, final T data,
                     final long cacheTimeoutMs, OkHttpListener okHttpListener, Object requestTag)
    {
        T returnData = data;
        // A null or empty URL list, or null data, returns data unchanged with no cache or network
        // access.
        if (relativeUrls != null && relativeUrls.length > 0)
        {
            if (data != null)
            {
                setName(data.getClass().getSimpleName());
                // 若缓存时间为-1，则表示不使用缓存直接访问网络
                if (cacheTimeoutMs == -1
                        && NetworkUtils.isNetworkAvailable())
                {
                    returnData = fetchFromUrls(relativeUrls, requestContent, data, okHttpListener, requestTag);
                }
                else
                {
                    // Reached for any other timeout, and also for -1 when no connection is
                    // available.
                    String key = buildCacheKey(data.getKey());
                    CacheHolder<BaseProtocBufObject> h = new CacheHolder<BaseProtocBufObject>(data);
                    try
                    {
                        // -2 removes the stored entry before loading.
                        if (cacheTimeoutMs == -2)
                        {
                            CacheManager.getInstance(context).remove(key);
                        }
                        returnData = (T)CacheManager.getInstance(context).load(key, h);
                    }
                    catch (CacheExpiredException e)
                    {
                        // Fetches into the holder's item rather than data. It saves before forcing
                        // OK, so the save sees the real fetched code while the caller sees OK even
                        // when the fetch failed, for example with ERROR_NETWORK_UNAVAILABLE.
                        returnData = fetchFromUrls(relativeUrls, requestContent, (T) h.getItem(), okHttpListener, requestTag);
                        CacheManager.getInstance(context).save(key, returnData, cacheTimeoutMs);

                        if (returnData != null)
                        {
                            /*
                                缓存过期情况下，若接口返回状态异常，客户端置为OK不提示服务端错误
                             */
                            returnData.setErrorCode(BaseObject.OK);
                        }
                    }
                    catch (CacheUncachedException e)
                    {
                        // No entry yet: fetch into data and save with the requested timeout; the
                        // fetched code, success or error, is returned as is.
                        returnData = fetchFromUrls(relativeUrls, requestContent, data, okHttpListener, requestTag);
                        CacheManager.getInstance(context).save(key, returnData, cacheTimeoutMs);
                    }
                }
            }
        }
        return returnData;
    }

    private T fetchFromUrls(final String[] relativeUrls, byte[] requestContent, final T data, OkHttpListener okHttpListener, Object requestTag)
    {
        // Updates and returns the passed object itself; null data returns null.
        T returnData = data;
        if (data != null)
        {
            setName(data.getClass().getSimpleName());
            if (!NetworkUtils.isNetworkAvailable())
            {
                returnData.setErrorCode(BaseObject.ERROR_NETWORK_UNAVAILABLE);
                returnData.setErrorDescription("ERROR_NETWORK_UNAVAILABLE");
            }
            else
            {
                // Clears the code to NO_DATA so a code from an earlier request does not carry
                // over. If no body arrives, as when networkEnabled is false or every attempt got
                // none, the object stays NO_DATA and is not available.
                returnData.resetState();
                byte[] in = null;
                try
                {
                    // A fresh provider per call. The object's getRetryTime becomes the retry
                    // count, so the default of 0 makes one attempt.
                    if (networkEnabled)
                    {
                        in = new OkHttpProvider().post(context, relativeUrls, requestContent, okHttpListener, requestTag, returnData.getRetryTime());
                    }

                    if (in != null)
                    {
                        returnData = parseBytes(in, returnData);
                    }
                }
                catch (Exception e)
                {
                    Logger2.error(logTag, "okhttp error, " + returnData.getClass().getSimpleName() + " message: "
                            + e.getMessage());
                    // Any exception, including one thrown while parsing, is recorded as
                    // ERROR_OKHTTP_ERROR with the class name and message.
                    returnData.setErrorCode(BaseObject.ERROR_OKHTTP_ERROR);
                    returnData.setErrorDescription(returnData.getClass().getSimpleName() + " message: " + e.getMessage());

                    e.printStackTrace();
                }
            }
        }

        return returnData;
    }

    private T fetchFromUrl(final String relativeUrl, final T data, Object requestTag)
    {
        T returnData = data;
        // GET variant; an empty URL or null data returns data untouched.
        if (data != null && !SystemInfoUtils.isEmpty(relativeUrl))
        {
            setName(data.getClass().getSimpleName());
            if (!NetworkUtils.isNetworkAvailable())
            {
                returnData.setErrorCode(BaseObject.ERROR_NETWORK_UNAVAILABLE);
                returnData.setErrorDescription("ERROR_NETWORK_UNAVAILABLE");
            }
            else
            {
                returnData.resetState();
                byte[] in = null;
                try
                {
                    if (networkEnabled)
                    {
                        in = new OkHttpProvider().get(context, relativeUrl);
                    }

                    if (in != null)
                    {
                        returnData = parseBytes(in, returnData);
                    }
                }
                catch (Exception e)
                {
                    Logger2.logWithThrowable(logTag, "okhttp error, " + returnData.getClass().getSimpleName() + " message: "
                            + e.getMessage(), e);

                    returnData.setErrorCode(BaseObject.ERROR_OKHTTP_ERROR);
                    returnData.setErrorDescription(returnData.getClass().getSimpleName() + " message: " + e.getMessage());
                }
            }
        }

        return returnData;
    }

    /**
     * 
     * @param relativeUrl
     * @param data
     * @param cacheTimeoutMs
     * @return this data object to do further use
     */
    public T acquire(final String relativeUrl, final T data, final long cacheTimeoutMs)
    {
        // Same cache rules as the URL-list acquire, using GET on one URL. An empty URL is only
        // caught inside fetchFromUrl, so it still reaches the cache.
        T returnData = data;
        if (data != null)
        {
            setName(data.getClass().getSimpleName());
            // 若缓存时间为-1，则表示不使用缓存直接访问网络
            if (cacheTimeoutMs == -1
                    && NetworkUtils.isNetworkAvailable())
            {
                returnData = fetchFromUrl(relativeUrl, data, null);
            }
            else
            {
                String key = buildCacheKey(data.getKey());
                CacheHolder<BaseProtocBufObject> h = new CacheHolder<BaseProtocBufObject>(data);
                try
                {
                    if (cacheTimeoutMs == -2)
                    {
                        CacheManager.getInstance(context).remove(key);
                    }
                    returnData = (T)CacheManager.getInstance(context).load(key, h);
                }
                catch (CacheExpiredException e)
                {
                    // Same order as the POST path: the fetched code is saved, then the caller gets
                    // OK.
                    returnData = fetchFromUrl(relativeUrl, (T) h.getItem(), null);
                    CacheManager.getInstance(context).save(key, returnData, cacheTimeoutMs);

                    if (returnData != null)
                    {
                        /*
                            缓存过期情况下，若接口返回状态异常，客户端置为OK不提示服务端错误
                         */
                        returnData.setErrorCode(BaseObject.OK);
                    }
                }
                catch (CacheUncachedException e)
                {
                    returnData = fetchFromUrl(relativeUrl, data, null);
                    CacheManager.getInstance(context).save(key, returnData, cacheTimeoutMs);
                }
            }
        }
        return returnData;
    }

    protected T parseBytes(final byte[] in, final T data)
    {
        // An empty body is reported as ERROR_UNKNOWN_SERVER_ERROR without calling parse.
        if (in == null || in.length <= 0)
        {
            data.setErrorCode(BaseObject.ERROR_UNKNOWN_SERVER_ERROR);
            data.setErrorDescription("ERROR_UNKNOWN_SERVER_ERROR, in == null || in.length <= 0");
            return data;
        }


        // 转换并解析
        StringBuilder sb = new StringBuilder();
        for (byte b : in)
        {

            // Each byte becomes one char with sign extension: 0x41 gives 'A' and -61 gives char
            // 0xFFC3. ParentPBObject.getBytes keeps the low 8 bits, which restores the original
            // bytes.
            sb.append((char) b);

        }
        String body = sb.toString();
        data.parse(body);

        // parseLog runs after parse so it sees the final code.
        data.parseLog();

        // The buffer is stored only after parse, so during parse getPbBuf still returns the
        // previous text or null; parseCacheData sets it first instead.
        data.setPbBuf(new WeakReference<String>(body));
        return data;
    }

    public String buildCacheKey(String key)
    {
        // Turns getKey, by default the class name, into the CacheManager key, so unless getKey is
        // overridden all instances of one class give the same input key.
        return CacheKeyBuilder.build(key);
    }
}

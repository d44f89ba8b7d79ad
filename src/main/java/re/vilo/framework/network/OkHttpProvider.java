/*
 * Fetches response bytes over OkHttp. GET makes one call. POST tries up to retryCount + 1 times,
 * rotating through the URL list and growing the timeout, and rethrows the failure of the last
 * attempt. The retry count is instance state set by the six-argument post, so later five-argument
 * calls on the same provider keep using it.
 */
package re.vilo.framework.network;

import android.content.Context;

import java.io.IOException;

import okhttp3.Response;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.network.okhttp.OkHttpListener;
import re.vilo.framework.network.okhttp.OkHttpManager;
import re.vilo.framework.utils.UrlUtil;

public class OkHttpProvider
{
    private final String tag       = OkHttpProvider.class.getSimpleName();

    /**
     * Number of extra attempts after the first; 0 means a single request.
     */
    private int        retryCount = 0;

    /**
     * Base timeout in ms for the first attempt.
     */
    private int timeoutMillis=20000;

    public OkHttpProvider(){}

    public byte[] get(Context context, String url) throws IOException
    {
        Response response = OkHttpManager.get().url(UrlUtil.normalizeUrl(url)).build().execute();
        // Null when there is no response or no body.
        return (response != null && response.body() != null) ? response.body().bytes() : null;
    }

    public byte[] post(Context context, String[] pbUrls, byte[] requestPbBytes, OkHttpListener listener, Object requestTag, int retryCount) throws IOException
    {
        this.retryCount = retryCount;
        return post(context, pbUrls, requestPbBytes, listener, requestTag);
    }

    public byte[] post(Context context, String[] pbUrls, byte[] requestPbBytes, OkHttpListener listener, Object requestTag) throws IOException
    {
        int pbUrlIndex = 0;
        // each attempt moves to the next url and doubles the timeout
        for (int i = 0; i <= retryCount; i++)
        {
            try
            {
                Logger2.verbose(tag, "");
                // Timeouts per attempt are 20000, 40000 and 80000 ms for i = 0, 1 and 2.
                Response response = OkHttpManager
                        .post()
                        .url(UrlUtil.normalizeUrl(pbUrls[pbUrlIndex]))
                        .body(requestPbBytes)
                        .tag(requestTag)
                        .build()
                        .timeout((1 << i) * timeoutMillis)
                        .execute();

                if (response != null && response.body() != null)
                {
                    return response.body().bytes();
                }
            }
            catch (Exception e)
            {
                // Errors before the last attempt are swallowed so the loop moves on; only the last
                // one is logged and rethrown.
                if (i >= retryCount)
                {
                    Logger2.verbose(tag, "okhttp error  msg:" + e.getMessage());
                    throw e;
                }
            }
            // A null response or body also counts as a failed attempt. With two URLs and
            // retryCount 3 the URLs used are 0, 1, 0, 1.
            pbUrlIndex = (pbUrlIndex + 1) % pbUrls.length;
            Logger2.verbose(tag, "retryCount: " + (i + 1));
        }
        // Reached only when every attempt returned no body.
        return null;
    }
}

package re.vilo.framework.network.okhttp;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Response;

/**
 * A fluent GET request on the app's client:
 * {@code HttpRequestClient.getInstance().url(u).get().timeout(ms).execute(callback)}. A null callback
 * runs the request at once on the calling thread; otherwise it runs in the background and reports
 * to the callback.
 */
public class HttpRequestClient
{
    private OkHttpManager.RequestBuilder builder = OkHttpManager.get();
    private String url;
    private long timeoutMillis;

    /**
     * A new request (each call gives its own).
     */
    public static HttpRequestClient getInstance() {
        return new HttpRequestClient();
    }

    public HttpRequestClient url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestClient get() {
        builder = OkHttpManager.get();
        return this;
    }

    public HttpRequestClient timeout(long millis) {
        this.timeoutMillis = millis;
        return this;
    }

    /**
     * @return the response when run at once (null callback); null when handed to the callback
     */
    public Response execute(Callback callback) throws IOException {
        OkHttpManager.RequestCall call = builder.url(url).build().timeout(timeoutMillis);
        if (callback == null) {
            Response response = call.execute();
            if (!response.isSuccessful()) {
                int code = response.code();
                response.close();
                throw new IOException("HTTP " + code + " for " + url);
            }
            return response;
        }
        call.enqueue(callback);
        return null;
    }
}

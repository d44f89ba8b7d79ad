/*
 * Creates requests through static factories and runs them on the shared client from OkHttpHolder.
 * A RequestBuilder keeps the HTTP method fixed at creation, and build() turns its url, body and
 * tag into an OkHttp Request held by a RequestCall. The RequestCall makes a new OkHttp Call on
 * each execute() or enqueue(), so a timeout set after build() still applies. The url must be set
 * before build(), because OkHttp's Request.Builder rejects a missing or malformed URL.
 */
package re.vilo.framework.network.okhttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds and runs synchronous requests on the client of {@link OkHttpHolder}:
 * {@code OkHttpManager.post().url(u).body(bytes).tag(t).build().timeout(ms).execute()}.
 */
public class OkHttpManager
{
    /**
     * Content type of every POST body, which is sent as raw bytes.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * A GET request builder.
     */
    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /**
     * A POST request builder; the body defaults to empty.
     */
    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    /**
     * A GET request builder, as {@link #get()}.
     */
    public static RequestBuilder getInstance() {
        return get();
    }

    /**
     * Setters return this and may be called in any order before build(); each build() gives a
     * separate RequestCall.
     */
    public static class RequestBuilder
    {
        private final String method;
        private String url;
        private byte[] body;
        private Object tag;

        RequestBuilder(String method) {
            this.method = method;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if ("POST".equals(method)) {
                // A body that is still null becomes a zero-length POST body, so
                // post().url(u).build() sends Content-Length 0; GET ignores any body set.
                builder.post(RequestBody.create(OCTET_STREAM, body == null ? new byte[0] : body));
            } else {
                builder.get();
            }
            return new RequestCall(builder.build());
        }
    }

    /**
     * Holds only the built Request and a timeout, so the same RequestCall can be run again; each
     * run makes a new Call.
     */
    public static class RequestCall
    {
        private final Request request;
        private long timeoutMillis;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Connect, read and write timeout of this call; 0 or less keeps the client's.
         */
        public RequestCall timeout(long millis) {
            this.timeoutMillis = millis;
            return this;
        }

        /**
         * Blocks the calling thread; the caller owns the Response and must close it.
         */
        public Response execute() throws IOException {
            return client().newCall(request).execute();
        }

        /**
         * Runs the call in the background and reports to the callback.
         */
        public void enqueue(Callback callback) {
            client().newCall(request).enqueue(callback);
        }

        /**
         * Example: timeout(5000) gives a derived client with 5 s connect, read and write limits,
         * while 0 or -1 returns the shared client unchanged. OkHttp's newBuilder() shares the
         * connection pool and dispatcher with the client it came from.
         */
        private OkHttpClient client() {
            OkHttpClient client = OkHttpHolder.getClient();
            if (timeoutMillis > 0) {
                client = client.newBuilder()
                        .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                        .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                        .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                        .build();
            }
            return client;
        }
    }
}

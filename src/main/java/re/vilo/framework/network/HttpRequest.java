package re.vilo.framework.network;

import android.content.Context;

import java.io.IOException;

/**
 * One plain HTTP GET, through the app's OkHttp client.
 */
public class HttpRequest
{
    /**
     * The body of the page at url.
     *
     * @throws IOException when the request fails or the server answers without a body
     */
    public byte[] download(Context context, String url) throws IOException {
        byte[] bytes = new OkHttpProvider().get(context, url);
        if (bytes == null) {
            throw new IOException("no body from " + url);
        }
        return bytes;
    }
}

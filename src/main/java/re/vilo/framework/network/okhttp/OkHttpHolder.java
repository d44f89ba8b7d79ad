package re.vilo.framework.network.okhttp;

import okhttp3.OkHttpClient;

/**
 * The app's one OkHttp client, set up by the application at start; a plain client until then.
 */
public class OkHttpHolder
{
    private static volatile OkHttpClient client;

    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (OkHttpHolder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                c = client;
            }
        }
        return c;
    }
}

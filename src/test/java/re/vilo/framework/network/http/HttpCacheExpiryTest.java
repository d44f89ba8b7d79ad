/*
 * Installs, through OkHttpHolder, an OkHttpClient whose interceptor answers every request itself
 * and counts the calls. It then loads one URL three times through HttpLoader with a 1500 ms cache
 * time. The counter and the weather id in each answer show whether a load reached the client or
 * was served from the cache. The @After hook passes null to setClient so later tests do not get
 * this client.
 */
package re.vilo.framework.network.http;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import re.vilo.framework.network.okhttp.OkHttpHolder;
import re.vilo.framework.ui.BaseApplication;
import zenlabex.vilo.im.logic.thirdparty.googlemap.GetWeatherDataObject;

/**
 * A weather answer loaded with a cache time is served from the cache until that time is up and
 * fetched again afterwards. The HTTP client answers in-process (no network is used).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpCacheExpiryTest {

    @After
    public void resetClient() {
        OkHttpHolder.setClient(null);
    }

    @Test
    public void cachedAnswerIsUsedUntilItExpiresThenFetchedAgain() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        OkHttpHolder.setClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                // The n-th answer carries weather id "80" + n, so the first fetch yields 801 and
                // the second 802.
                int n = requests.incrementAndGet();
                String json = "{\"weather\":[{\"id\":80" + n + ",\"main\":\"Rain\"}],\"main\":{\"temp\":28.5}}";
                // An interceptor that returns without calling chain.proceed ends the chain there,
                // so nothing goes over the network.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
            }
        }).build());
        String url = "http://weather.example/data/2.5/weather?q=Paris";
        HttpLoader<GetWeatherDataObject> loader = new HttpLoader<GetWeatherDataObject>();
        long cacheMs = 1500;

        // Each load passes a fresh result object with setKey(url), the same key on every call.
        GetWeatherDataObject first = loader.load(url, new GetWeatherDataObject().setKey(url), cacheMs);
        assertEquals(801, first.getWeatherID());
        assertEquals(1, requests.get());

        GetWeatherDataObject cached = loader.load(url, new GetWeatherDataObject().setKey(url), cacheMs);
        assertEquals(801, cached.getWeatherID());
        // Still one request: the second load, within 1500 ms, never reached the interceptor.
        assertEquals(1, requests.get());

        // Sleeps 1700 ms, 200 ms past the cache time, so the entry has expired on the wall clock;
        // the margin absorbs scheduling delay.
        Thread.sleep(cacheMs + 200);
        GetWeatherDataObject refreshed = loader.load(url, new GetWeatherDataObject().setKey(url), cacheMs);
        assertEquals(802, refreshed.getWeatherID());
        // A second interceptor call produced id 802, so the refreshed answer is the new one, not
        // the cached 801.
        assertEquals(2, requests.get());
    }
}

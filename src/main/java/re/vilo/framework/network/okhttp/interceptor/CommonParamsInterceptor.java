package re.vilo.framework.network.okhttp.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's common parameters (such as its version) as query parameters to every request. The
 * map is read on each request, so later changes to it apply; a parameter the URL already has is left
 * as it is.
 */
public class CommonParamsInterceptor implements Interceptor
{
    private final Map<String, String> params;

    public CommonParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (params == null || params.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (url.queryParameter(entry.getKey()) == null && entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}

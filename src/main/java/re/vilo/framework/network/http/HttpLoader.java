package re.vilo.framework.network.http;

/**
 * Loads one object by GET from a URL, through the HTTP cache: {@code load(url, data, cacheTimeoutMs)}
 * is {@link DataAcquirer#acquire(String, BaseProtocBufObject, long)} (-1 skips the cache, -2 drops the
 * stored copy first, other values keep a fetched copy that long).
 */
public class HttpLoader<T extends BaseProtocBufObject> extends DataAcquirer<T>
{
    public T load(String url, T data, long cacheTimeoutMs) {
        return acquire(url, data, cacheTimeoutMs);
    }
}

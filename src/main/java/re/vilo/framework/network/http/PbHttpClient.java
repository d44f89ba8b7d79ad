package re.vilo.framework.network.http;

/**
 * Posts an encoded protocol request to the first of several URLs that answers and parses the answer
 * into the given object, through the HTTP cache: {@code request(urls, body, data, cacheTimeoutMs)} is
 * {@link DataAcquirer#acquire(String[], byte[], BaseProtocBufObject, long)} (-1 skips the cache).
 */
public class PbHttpClient extends DataAcquirer<BaseProtocBufObject>
{
    public BaseProtocBufObject request(String[] urls, byte[] requestContent, BaseProtocBufObject data,
                                       long cacheTimeoutMs) {
        return acquire(urls, requestContent, data, cacheTimeoutMs);
    }
}

package re.vilo.framework.network.http.cache;

/**
 * An object the HTTP cache can store as text and read back.
 */
public interface CacheableItem
{
    /**
     * Whether the object holds data worth storing (for example a successful answer).
     */
    boolean isCacheable();

    /**
     * The object's data as text for the cache.
     */
    String buildCacheData();

    /**
     * Fills the object from text made by {@link #buildCacheData()}.
     */
    CacheableItem parseCacheData(String data);

    /**
     * Estimated size in memory, in bytes.
     */
    long calculateMemSize();
}

package re.vilo.framework.network.http.cache;

/**
 * The cache holds nothing under the asked key.
 */
public class CacheUncachedException extends Exception
{
    public CacheUncachedException(String key) {
        super("not cached: " + key);
    }
}

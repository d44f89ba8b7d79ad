package re.vilo.framework.network.http.cache;

/**
 * The cache holds the asked key, but its time is up.
 */
public class CacheExpiredException extends Exception
{
    public CacheExpiredException(String key) {
        super("cache expired: " + key);
    }
}

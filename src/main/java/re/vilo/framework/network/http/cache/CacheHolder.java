package re.vilo.framework.network.http.cache;

/**
 * The object a cache load fills. After {@link CacheManager#load} throws
 * {@link CacheExpiredException} the held object carries the expired copy.
 */
public class CacheHolder<T extends CacheableItem>
{
    private T item;

    public CacheHolder(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}

package com.nostra13.universalimageloader.yoyo.cache.memory;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * Memory cache kinds the loader configuration can choose.
 */
public enum MemoryCacheType {
    /**
     * Strong references up to a size limit, least recently used evicted first.
     */
    LruLimited;

    public com.nostra13.universalimageloader.cache.memory.MemoryCache create(int sizeLimitBytes) {
        return new LRULimitedMemoryCache(sizeLimitBytes);
    }
}

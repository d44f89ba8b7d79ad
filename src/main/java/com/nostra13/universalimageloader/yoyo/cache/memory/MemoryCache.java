package com.nostra13.universalimageloader.yoyo.cache.memory;

/**
 * Universal Image Loader's memory cache contract (put, get, remove, keys, clear) under the fork's
 * name.
 */
public interface MemoryCache extends com.nostra13.universalimageloader.cache.memory.MemoryCache {
}

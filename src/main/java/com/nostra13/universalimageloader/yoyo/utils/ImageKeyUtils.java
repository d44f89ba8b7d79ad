package com.nostra13.universalimageloader.yoyo.utils;

import com.nostra13.universalimageloader.yoyo.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for memory cache keys
 *
 */
public final class ImageKeyUtils {

    /**
     * Generates a memory cache key from the given key and its
     * {@link com.nostra13.universalimageloader.yoyo.core.assist.ImageSize}; non-positive dimensions are
     * replaced by the loader's default size.
     */
    public static String generateKey(final String cacheKey, com.nostra13.universalimageloader.yoyo.core.assist.ImageSize targetSize) {
        // Non-positive dimensions take the loader's default size. For example, "a" with 0x0 and a
        // default of 480x800 gives "a_480x800".
        if (targetSize.getWidth() <= 0 || targetSize.getHeight() <= 0) {
            com.nostra13.universalimageloader.yoyo.core.assist.ImageSize desiredSize = ImageLoader.getInstance().getDefaultImageSize();
            targetSize = ImageSizeUtils.replaceZeroDimensions(targetSize, desiredSize);
        }
        return new StringBuilder(cacheKey).append("_").append(targetSize.getWidth()).append("x").append(targetSize.getHeight()).toString();
    }

    /**
     * If key starts with prefix, remove it from the cache.
     *
     * @param prefix Key prefix of the image
     * @param cache  Memory cache
     */
    public static void removeKeysWithPrefix(final String prefix, final com.nostra13.universalimageloader.yoyo.cache.memory.MemoryCache cache) {
        final List<String> keysToRemove = new ArrayList<String>();
        // Keys are gathered first and removed afterwards, so cache.keys() is not modified while it
        // is iterated.
        for (String key : cache.keys()) {
            // Passing a cacheKey as the prefix matches every size variant that generateKey builds
            // from it.
            if (key.startsWith(prefix)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            cache.remove(key);
        }
    }
}

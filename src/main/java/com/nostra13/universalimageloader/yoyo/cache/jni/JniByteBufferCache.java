package com.nostra13.universalimageloader.yoyo.cache.jni;

import com.vallaria.yoyosang.common.jni.JniByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import re.vilo.framework.log.Logger2;

/**
 * Native Memory ByteBuffer Cache
 * <p/>
 */
public class JniByteBufferCache {
    private static JniByteBufferCache instance = new JniByteBufferCache();

    private long maxCacheSize = 16777216L;
    /**
     * In milliseconds. After this time, an entry is rechecked against its source file on get.
     */
    private long maxAge = 30000;
    private long maxEntrySize = 1048576L;

    private long currentSize;
    private final HashMap<String, ByteBufferEntry> entries;
    private final ByteBufferLruList lruList;

    public static JniByteBufferCache getInstance() {
        return instance;
    }

    private JniByteBufferCache() {
        currentSize = 0;
        entries = new HashMap<String, ByteBufferEntry>();
        lruList = new ByteBufferLruList(this);
    }

    /**
     * DO NOT put a ByteBuffer to the cache if it cannot fit in the cache.
     *
     * @param is The InputStream.
     * @return false if the ByteBuffer cannot be cached.
     */
    public boolean canCache(InputStream is) {
        int size = -1;
        if (is != null) {
            try {
                size = is.available();
            } catch (IOException e) {
                Logger2.logException("JniByteBufferCache", e);
            }
        }
        // An unknown size (-1, or a failed available()) counts as cacheable. Only a stream
        // reporting more than maxEntrySize is refused.
        if (size > maxEntrySize) {
            return false;
        }
        return true;
    }

    /** Add a ByteBuffer to the cache. */
    public synchronized boolean put(String url, JniByteBuffer buffer) {
        // Only complete, non-empty buffers no larger than maxEntrySize are cached.
        if (buffer == null || buffer.isReleased() || !buffer.isFinished()) {
            return false;
        }

        int size = buffer.getDecodedCount();
        if (size > maxEntrySize) return false;
        ByteBufferEntry entry = entries.get(url);
        // An existing url is never replaced. When false is returned, the caller still owns its
        // buffer.
        if (entry != null) return false;

        entry = new ByteBufferEntry(this, url, buffer, size);
        entries.put(url, entry);
        lruList.append(entry);
        currentSize += entry.size;

        trimToSize(maxCacheSize);
        return true;
    }

    /** Return a ByteBuffer from the cache. Return null if url is not cached */
    public synchronized JniByteBuffer get(String url) {
        ByteBufferEntry entry = entries.get(url);
        if (entry == null) return null;
        // A stale entry is dropped on lookup. remove() re-enters the monitor this method already
        // holds.
        if (!entry.isFresh(maxAge)) {
            remove(entry.key);
            return null;
        }
        // get does not refresh lastAccess, so freshness runs from insertion or from the last file
        // check.
        lruList.moveToTail(entry);
        return entry.buffer;
    }

    public synchronized boolean remove(String url) {
        ByteBufferEntry victim = entries.remove(url);
        if (victim != null) {
            lruList.unlink(victim);
            victim.buffer = null; // It will be GC later
            currentSize -= victim.size;
            return true;
        }
        return false;
    }

    /** Trim the cache to a given target size */
    private void trimToSize(long targetSize) {
        while (currentSize > targetSize) {
            ByteBufferEntry victim = lruList.removeFirst();
            entries.remove(victim.key);
            victim.buffer = null; // This will cause the resource to GC later
            currentSize -= victim.size;
        }
    }
}

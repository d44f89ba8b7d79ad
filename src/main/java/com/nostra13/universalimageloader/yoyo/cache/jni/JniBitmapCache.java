/*
 * Keeps bitmaps copied into native memory by JniBitmapHolder, keyed by url, with indexed slots per
 * url. Whole url entries are evicted in least-recently-used order once the summed byte count
 * passes memoryLimit. A HashMap finds entries and BitmapLruList orders them: putAt, getAt and
 * count move the touched entry to the tail, and trimToSize removes from the head. The map, the
 * list and currentSize are changed only while holding the instance lock.
 */
package com.nostra13.universalimageloader.yoyo.cache.jni;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallaria.yoyosang.common.jni.JniBitmapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.MemoryUtils;

/**
 * Bitmap cache which uses the mobile phones native memory to store images.
 */
public class JniBitmapCache {
    /**
     * Set this property to false to disable the native bitmap cache.
     */
    public static boolean enabled = true;

    private static JniBitmapCache instance = new JniBitmapCache();

    /**
     * This is the bound in bytes for currentSize, and putAt trims back under it after every store.
     */
    private long memoryLimit = MemoryUtils.getMemoryLimit(67108864L);

    private long currentSize;
    private final HashMap<String, BitmapCacheEntry> entries;
    private final BitmapLruList lruList;

    public static JniBitmapCache getInstance() {
        return instance;
    }

    private JniBitmapCache() {
        Logger2.verbose("JniBitmapCache", "mJniMemLimit: " + (memoryLimit >> 20) + "m");

        this.currentSize = 0;
        this.entries = new HashMap<String, BitmapCacheEntry>();
        this.lruList = new BitmapLruList(this);
    }

    /**
     * The count argument matters only when the url has no entry yet. An existing entry keeps its
     * slots.
     */
    public void put(String url, Bitmap bitmap) {
        putAt(url, bitmap, 0, 1);
    }

    /**
     * Set or replace a bitmap to the cache. If bitmap is null or memory is
     * insufficient, then do nothing
     */
    public void putAt(String url, Bitmap bitmap, int index, int count) {
        // Nothing is stored when the cache is disabled, or the bitmap is null, recycled,
        // zero-sized or nine-patch, or the native copy comes back empty.
        if (!enabled) return;
        if (bitmap == null) return;
        if (bitmap.isRecycled()) return;
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return;
        if (bitmap.getNinePatchChunk() != null) return;

        JniBitmapHolder jniBitmapHolder = new JniBitmapHolder(bitmap);
        if (jniBitmapHolder.isEmpty()) return;

        synchronized (this) {
            BitmapCacheEntry entry = entries.get(url);
            if (entry == null) {
                // The slot count is fixed when the entry is first made. A later index must be
                // below that first count.
                entry = new BitmapCacheEntry(this, url, count);
                entries.put(url, entry);
            }

            lruList.moveToTail(entry);
            // Replacing a slot frees the old native copy and takes its size off both totals first.
            // For example, 400000 bytes replaced by 300000 lowers currentSize by 100000.
            if (entry.holders[index] != null) {
                entry.holders[index].free();
                entry.totalSize -= entry.sizes[index];
                currentSize -= entry.sizes[index];
            }
            entry.holders[index] = jniBitmapHolder;
            entry.sizes[index] = bitmap.getByteCount();
            entry.totalSize += entry.sizes[index];
            currentSize += entry.sizes[index];

            // Because eviction starts from the head, an entry bigger than memoryLimit is itself
            // removed once all older entries are gone.
            trimToSize(memoryLimit);
        }
    }

    public Bitmap get(String url, BitmapFactory.Options options) {
        return getAt(url, options, 0);
    }

    /**
     * Get bitmap from the cache, Return null if url does not
     * exist
     */
    public Bitmap getAt(String url, BitmapFactory.Options options, int index) {
        if (index < 0) return null;

        JniBitmapHolder jniBitmapHolder;
        synchronized (this) {
            BitmapCacheEntry entry = entries.get(url);
            if (entry == null) return null;
            if (index >= entry.count()) return null;
            if (entry.holders[index] == null) return null;
            if (entry.holders[index].isEmpty()) return null;

            lruList.moveToTail(entry);
            jniBitmapHolder = entry.holders[index];
        }
        // The bitmap is built outside the lock from the holder captured inside it, and
        // options.inBitmap is passed only when options are given.
        return jniBitmapHolder.getBitmap(options == null ? null : options.inBitmap);
    }

    /** Get number of slots for specified url, Return -1 if url does not exist. */
    public int count(String url) {
        synchronized (this) {
            BitmapCacheEntry entry = entries.get(url);
            if (entry == null) return -1;
            lruList.moveToTail(entry);
            return entry.count();
        }
    }

    /**
     * Remove a url from cache.
     *
     * @return true if the url was cached previously
     */
    public boolean remove(String url) {
        BitmapCacheEntry bitmapCacheEntry = null;
        synchronized (this) {
            synchronized (this) {
                // The entry is unlinked and uncounted before its native slots are freed.
                bitmapCacheEntry = entries.remove(url);
                if (bitmapCacheEntry != null) {
                    lruList.unlink(bitmapCacheEntry);
                    currentSize -= bitmapCacheEntry.totalSize;
                }
            }
            if (bitmapCacheEntry != null) {
                bitmapCacheEntry.releaseAll();
                return true;
            } else {
                return false;
            }
        }
    }


    public void removeByPrefix(String prefix) {
        synchronized (this) {
            // Keys are gathered first because remove changes the HashMap, and changing it while
            // iterating its key set would break the iteration.
            final List<String> keysToRemove = new ArrayList<String>();
            for (String key : this.entries.keySet()) {
                if (key.startsWith(prefix)) {
                    keysToRemove.add(key);
                }
            }
            for (String key : keysToRemove) {
                remove(key);
            }
        }
    }

    private void trimToSize(long targetSize) {
        // For example, with a limit of 100 and entries of 40, 40 and 40 from oldest to newest, the
        // oldest is evicted, leaving 80.
        while (currentSize > targetSize) {
            BitmapCacheEntry victim = lruList.removeFirst();
            entries.remove(victim.key);
            victim.releaseAll();
            currentSize -= victim.totalSize;
        }
    }
}

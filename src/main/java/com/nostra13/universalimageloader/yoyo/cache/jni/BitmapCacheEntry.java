package com.nostra13.universalimageloader.yoyo.cache.jni;

import com.vallaria.yoyosang.common.jni.JniBitmapHolder;

/**
 * One URL in JniBitmapCache: a fixed number of slots (frames of an animation, or one image),
 * each with its holder and byte size, and the node links of BitmapLruList.
 */
public class BitmapCacheEntry {
    public BitmapCacheEntry prev;
    public BitmapCacheEntry next;
    public final String key;
    public final JniBitmapHolder[] holders;
    public final int[] sizes;
    public long totalSize;
    final JniBitmapCache owner;

    public BitmapCacheEntry(JniBitmapCache owner, String key, int count) {
        this.owner = owner;
        this.key = key;
        this.holders = new JniBitmapHolder[count];
        this.sizes = new int[count];
        this.totalSize = 0;
    }

    public int count() {
        return holders.length;
    }

    /**
     * Frees every slot. The caller takes totalSize off the cache size.
     */
    public void releaseAll() {
        for (int i = 0; i < holders.length; i++) {
            if (holders[i] != null) {
                holders[i].free();
                holders[i] = null;
            }
        }
    }

    public void unlink() {
        if (prev != null) prev.next = next;
        if (next != null) next.prev = prev;
        prev = null;
        next = null;
    }
}

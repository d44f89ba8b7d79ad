package com.nostra13.universalimageloader.yoyo.cache.jni;

/**
 * Keeps LRU order: the head is least recently used and the tail most recently used. The list is
 * not synchronized; JniBitmapCache calls it only while holding its own lock.
 */
public class BitmapLruList {
    private BitmapCacheEntry head, tail;

    final JniBitmapCache owner;

    public BitmapLruList(JniBitmapCache owner) {
        this.owner = owner;
        this.head = null;
        this.tail = null;
    }

    /** Append an entry to the end of the linked list */
    public void append(BitmapCacheEntry entry) {
        if (tail == null) {
            tail = entry;
            head = entry;
        } else {
            // The appended entry must not already be linked.
            tail.next = entry;
            entry.prev = tail;
            tail = entry;
        }
    }

    /** Remove the first entry from the linked list */
    public BitmapCacheEntry removeFirst() {
        BitmapCacheEntry entry = head;
        // An empty list returns null. A single entry leaves the list empty.
        if (head == tail) {
            head = null;
            tail = null;
        } else {
            head = entry.next;
            entry.unlink();
        }
        return entry;
    }

    /** Remove the last entry from the linked list */
    public BitmapCacheEntry removeLast() {
        BitmapCacheEntry entry = tail;
        if (head == tail) {
            head = null;
            tail = null;
        } else {
            tail = entry.prev;
            entry.unlink();
        }
        return entry;
    }

    /**
     * Unlink the given entry from the linked list If the given entry is the
     * first one in the linked list, it is the same as calling removeFirst(). If
     * the given entry is the last one in the linked list, it is the same as
     * calling removeLast().
     */
    public BitmapCacheEntry unlink(BitmapCacheEntry entry) {
        // An entry that is not in the list has null links, so entry.unlink() changes nothing.
        // moveToTail relies on this to insert new entries.
        if (tail != null) {
            if (entry == head) {
                entry = removeFirst();
            } else if (entry == tail) {
                entry = removeLast();
            } else {
                entry.unlink();
            }
        }
        return entry;
    }

    /** Move an item in the linked list to the end. */
    public void moveToTail(BitmapCacheEntry entry) {
        if (entry != tail) {
            unlink(entry);
            append(entry);
        }
    }
}

package com.nostra13.universalimageloader.yoyo.cache.jni;

/**
 * Keeps the same LRU order as BitmapLruList. Callers hold the JniByteBufferCache monitor.
 */
public class ByteBufferLruList {
	private ByteBufferEntry head;
	private ByteBufferEntry tail;
	
	final JniByteBufferCache owner;
	
	public ByteBufferLruList(JniByteBufferCache owner) {
		this.owner = owner;
		this.head = null;
		this.tail = null;
	}
	
    /** Append an entry to the end of the linked list */
    public void append(ByteBufferEntry entry)
    {
    	if (tail == null)
    	{
    		tail = entry;
    		head = entry;
    	}
    	else
    	{
    		tail.next = entry;
    		entry.prev = tail;
    		tail = entry;
    	}
    }

    /** Remove the first entry from the linked list */
    public ByteBufferEntry removeFirst()
    {
    	ByteBufferEntry entry = head;
    	// Returns null on an empty list.
    	if (head == tail)
    	{
    		head = null;
    		tail = null;
    	}
    	else
    	{
    		head = entry.next;
    		entry.unlink();
    	}
    	return entry;
    }
    
    /** Remove the last entry from the linked list */
    public ByteBufferEntry removeLast()
    {
    	ByteBufferEntry entry = tail;
    	if (head == tail)
    	{
    		head = null;
    		tail = null;
    	}
    	else
    	{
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
	  public ByteBufferEntry unlink(ByteBufferEntry entry)
	  {
		  // On an empty list, or for an entry with null links, nothing changes.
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
	  public void moveToTail(ByteBufferEntry entry) {
		    // An entry already at the tail stays put. Otherwise it is unlinked and appended as the
		    // newest.
		    if (entry != tail) {
		      unlink(entry);
		      append(entry);
		    }
		  }
}

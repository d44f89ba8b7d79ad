/*
 * Node of the ByteBufferLruList that JniByteBufferCache keeps. It holds a key, that key's native
 * buffer, the buffer's byte size and the last access time, and the list sets prev and next.
 */
package com.nostra13.universalimageloader.yoyo.cache.jni;

import com.nostra13.universalimageloader.yoyo.core.ImageLoader;
import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;
import com.vallaria.yoyosang.common.jni.JniByteBuffer;

import java.io.File;

public class ByteBufferEntry {
	public ByteBufferEntry prev;
	public ByteBufferEntry next;
	public String key;
	public JniByteBuffer buffer;
	public int size;
	public long lastAccess;
	final JniByteBufferCache owner;
	
	public ByteBufferEntry(JniByteBufferCache owner, String key, JniByteBuffer buffer, int size) {
		this.owner = owner;
		this.key = key;
		this.buffer = buffer;
		this.size = size;
		this.lastAccess = System.currentTimeMillis();
		this.prev = null;
		this.next = null;
	}
	
	/**
	 * An entry is fresh if it was accessed within maxAge. Otherwise an http(s) key's disk cache
	 * file, or a file key's local file, must exist and have been modified no later than lastAccess
	 * + maxAge; passing that check also renews lastAccess. Keys of other schemes always count as
	 * fresh.
	 */
	public boolean isFresh(long maxAge) {
		long now = System.currentTimeMillis();
		if (now - this.lastAccess < maxAge) return true;
		
        File file = null;
		switch (ImageDownloader.Scheme.ofUri(key)) {
		case HTTP:
		case HTTPS:
		    file = ImageLoader.getInstance().getDiskCache().get(key);
			break;
		case FILE:
			String filePath = ImageDownloader.Scheme.FILE.crop(key);
			file = new File(filePath);
			break;
		default:
			return true;
		}
		if (file != null && file.exists() && file.lastModified() <= this.lastAccess + maxAge) {
			this.lastAccess = now;
			return true;
		}
		return false;
	}
	
	public void unlink() {
		if (prev != null) prev.next = next; 
		if (next != null) next.prev = prev; 
		prev = null;
		next = null;
	}

}

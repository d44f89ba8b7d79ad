/*
 * Contract for a positioned byte source: single-byte reads, reads at an offset from the current
 * position, length, position and close.
 */
package com.vallaria.common.buffer;

import java.io.IOException;

public interface RandomReader {
	public int read() throws IOException;

    public int readAt(int offset, byte[] bytes, int byteOffset, int length) throws IOException;

    public long length();
    
    public long getPosition();
    
    public void close();
}

/*
 * Reads a file through one block-aligned in-memory buffer and keeps a current position that every
 * read moves forward through seek. seek reloads the buffer only when the target position falls
 * outside the current block. Reads that run past the buffer end or the file end go straight to the
 * RandomAccessFile. Construction reads the first ten bytes and parses them as an ID3 header, then
 * starts the position just past any tag it finds.
 */
package com.vallaria.common.buffer;

import com.vallaria.common.id3.Id3TagParser;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BlockCachedFile implements RandomReader {
	private long lastIndex;
	private long alignMask;
	private long fileLength;
	private RandomAccessFile file;

	private long blockStart;
	private long bufferEnd = -1;
	private byte[] buffer;
	private int validLength;
	private boolean dirty;
	private int blockSize;
	private long position;

	private BlockCachedFile(String filePath, int blockSize, boolean readonly) throws IOException {
		file = new RandomAccessFile(filePath, "r");
		this.blockSize = blockSize;
		buffer = new byte[blockSize];
		lastIndex = file.length() - 1;
		// This mask clears the offset within a block, which assumes blockSize is a power of two;
		// with 2048, position 5000 maps to blockStart 4096.
		alignMask = ~((long)this.blockSize - 1);
		dirty = false;
		fileLength = file.length();
		Id3TagParser id3TagParser = new Id3TagParser();
		byte[] buf = new byte[11];
		// Loads the first block so that readBytes can copy the header bytes from the buffer.
		seek(0);
		readBytes(buf, 0, 10);
		// parseHeader returns 0 when the bytes do not start with an ID3 header, so seek then stays
		// at 0.
		int id3TagSize = id3TagParser.parseHeader(buf, 0);
		// skip a leading ID3 tag, if any
		seek(id3TagSize > 0 ? id3TagSize : 0);
	}

	public BlockCachedFile(String filePath) throws IOException {
		this(filePath, 2048, false);
	}
	
	@Override
	public int read() throws IOException {
		if (position > lastIndex) {
			return -1;
		}
		// The index is relative to blockStart, so this relies on seek having already loaded the
		// block that holds position.
		int result = buffer[(int)(position - blockStart)] & 0xff;
		seek(position + 1);
		
		return result;
	}
	
	public int readBytes(byte[] bytes, int offset, int length) throws IOException {
		long endPosition = position + length - 1;
		int resultLength = length;

		// Ranges that reach past the loaded block or past the last byte skip the buffer and read
		// directly from the file.
		if (endPosition > bufferEnd || endPosition > lastIndex) {
			if (endPosition > lastIndex) {
				// Shortens the read to the bytes left in the file; at or past the end this gives
				// -1.
				length = (int)(file.length() - position);
				if (length <= 0) {
					return -1;
				}
			}

			file.seek(position);
			resultLength = file.read(bytes, offset, length);
			endPosition = position + resultLength - 1;
		} else {
			System.arraycopy(buffer, (int)(position - blockStart), bytes, offset, length);
			resultLength = length;
		}
		
		// Moves to the byte after the last one read, which reloads the buffer when that crosses a
		// block boundary.
		seek(endPosition + 1);

		return resultLength;
	}

	@Override
	public int readAt(int offset, byte[] bytes, int byteOffset, int length) throws IOException {
		// Reads at an offset from the current position without moving the position.
		long startPosition = position + offset;
		long endPosition = length + startPosition - 1;
		int resultLength = length;
		if (endPosition > bufferEnd || endPosition > lastIndex) {
			if (endPosition > lastIndex) {
				length = (int)(file.length() - startPosition + 1);
				if (length <= 0) {
					return -1;
				}
			}

			file.seek(startPosition);
			resultLength = file.read(bytes, byteOffset, length);
			// Puts the file pointer back at the logical position after the direct read.
			file.seek(position);
		} else {
			System.arraycopy(buffer, (int)(startPosition - blockStart), bytes, byteOffset, length);
			resultLength = length;
		}
		
		return resultLength;
	}

	@Override
	public long length() {
		return fileLength;
	}
	
	public void seek(long position) throws IOException {
		// Reloads only when the target lies outside [blockStart, bufferEnd].
		if (position < blockStart || position > bufferEnd) {
			flushBuffer();
			if (position >= 0 && position <= lastIndex && lastIndex != 0) {
				blockStart = position & alignMask;
				validLength = fillBuffer();
			} else if ((position == 0 && lastIndex == 0) || (position == lastIndex + 1)) {
				blockStart = position;
				validLength = 0;
			}
			bufferEnd = blockStart + blockSize - 1;
		}
		this.position = position;
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void close() {
		try {
			file.close();
		} catch (IOException e) {
			
		}
	}

	private int fillBuffer() throws IOException {
		file.seek(blockStart);
		dirty = false;
		
		return file.read(buffer);
	}
	
	private void flushBuffer() throws IOException {
		if (dirty) {
			if (file.getFilePointer() != blockStart) {
				file.seek(blockStart);
			}
			file.write(buffer, 0, validLength);
			dirty = false;
		}
	}
}

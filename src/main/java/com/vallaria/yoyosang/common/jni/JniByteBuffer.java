package com.vallaria.yoyosang.common.jni;

import java.nio.ByteBuffer;

public class JniByteBuffer {
	/** Buffer for read or decode bytes */
	ByteBuffer buffer = null;
	/** Turns to true when all bytes received */
	private boolean finished;
	/** Flag the native buffer was created with */
	private boolean ownsBuffer;
	/** Number of bytes decoded by jniDecodeBytes() */
	private int decodedCount;
	
	
	/** Constructor */
	public JniByteBuffer() {
		this.buffer = null;
		this.finished = false;
		this.ownsBuffer = false;
		this.decodedCount = 0;
	}
	
	/// Constructor
	public JniByteBuffer(int size, boolean ownsBuffer) {
		this.buffer 		= jniNewByteBuffer(size, ownsBuffer);
		this.ownsBuffer 	= ownsBuffer;
		this.finished 		= false;
		this.decodedCount 	= 0;
	}
	
	/// Check if the buffer been released
	public boolean isReleased() {
		return this.buffer == null;
	}
	
	/// Is all bytes received
	public boolean isFinished() {
		return this.finished;
	}
	
	/// Is all bytes received
	public boolean isDone() {
		return this.finished;
	}
	
	
	/// Get decoded count of the buffer, zero if nothing was decoded yet
	public int getDecodedCount() {
		return this.decodedCount;
	}
	
	/**
	 * Read bytes from this buffer, return count of bytes have read, return zero if the buffer has been released 
	 * 
	 * @param buffer		The destination buffer to receive bytes
	 * @param offset		The offset in the buffer read data to
	 * @param size			The maximum bytes to read
	 * @param buffOffset	Specify where the buffer to read
	 * 
	 * @return Count of bytes have read
	 */
	public int readBytes(byte[] buffer, int offset, int size, int buffOffset) {
		return this.buffer == null ? 0 : jniReadBytes(this.buffer, buffer, offset, size, buffOffset);
	}
	
	/** 
	 * Append bytes to this buffer
	 * 
	 * @param buffer	The source buffer to receive bytes
	 * @param offset	The offset in the buffer write data from
	 * @param size		The maximum bytes to write
	 * @param finished	Is this the last block of the bytes
	 * 
	 * @return Count of bytes have write, a negative value if failed, zero if the buffer has been released
	 */
	public int appendBytes(byte[] buffer, int offset, int size, boolean finished) {
		if (this.buffer == null)
			return 0;
		
		this.finished = finished;
		
		int ret = jniAppendBytes(this.buffer, buffer, offset, size, this.finished);
		
		if (ret < 0)
			this.release();
		else
			this.decodedCount = jniDecodeBytes(this.buffer);
		
		return ret;
	}
	
	/// Release the buffer
	public void release() {
		if (this.buffer != null) {
			jniFreeByteBuffer(this.buffer);
			this.buffer = null;
		}
	}
	
	/// Destructor
	@Override
	protected void finalize () throws Throwable {
		super.finalize();
		
		if (this.buffer != null) {
			this.release();
		}
	}
	
	///	New a byte buffer
	private native ByteBuffer jniNewByteBuffer(int size, boolean ownsBuffer);
	
	///	Read bytes from buffer
	private native int jniReadBytes(ByteBuffer buffer, byte[] data, int offset, int size, int buffOffset);
	
	///	Write bytes to buffer, and return size have wrote, a negative value if failed
	private native int jniAppendBytes(ByteBuffer buffer, byte[] data, int offset, int size, boolean finished);
	
	///	Free the specified byte buffer
	private native void jniFreeByteBuffer(ByteBuffer buffer);
	
	static {
		System.loadLibrary("yoyo");
	}

	/// Decode bytes in the buffer, return the bytes have decoded
	private native int jniDecodeBytes(ByteBuffer buffer);
}

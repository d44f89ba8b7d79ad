/*
 * Serves bytes either from a JniByteBuffer that already exists, passed in or found in
 * JniByteBufferCache, or from a source stream whose bytes are copied into a new buffer as they are
 * read. Each read first takes bytes the buffer holds past readPosition, then pulls the rest from
 * the source. writeChunk appends those bytes, detaches the source once the known length is reached
 * and offers the finished buffer to the cache. mark and reset only move readPosition, and the
 * public read, skip and close methods lock the stream.
 */
package com.nostra13.universalimageloader.yoyo.cache.jni;

import com.nostra13.universalimageloader.yoyo.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.yoyo.utils.IoUtils;
import com.vallaria.yoyosang.common.jni.JniByteBuffer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 针对自定义缓存JniByteBuffer实现流读取.
 */
public class ByteBufferInputStream extends InputStream {
    private String cacheKey;
    private InputStream source;
    private JniByteBuffer buffer;

    // Pointer for the next reading position. Should be updated after read
    // returns a valid number of byte
    private int readPosition;

    // The mark position. Invalidated position is -1
    private int markPosition;

    // The mark read limit. After markReadLimit reads since mark, mark will be
    // invalidated
    private int readLimit;

    // Whether the source stream has been fully consumed or there is none
    private boolean streamEnded;


    // The current cached position
    private int bufferedLength;

    // If caching is enabled
    private boolean cacheEnabled;

    // If the input stream is saving to the cache.
    private boolean isCaching;

    // The current count from source stream
    private int streamPosition;

    // Total bytes length, if total length is not known the value is 0
    private int knownLength;

    protected final String className = getClass().getSimpleName();

    /**
     * A null buffer makes initialize look up cacheKey in JniByteBufferCache before it falls back
     * to the stream.
     */
    public ByteBufferInputStream(String cacheKey, InputStream is, boolean cached, JniByteBuffer buffer) {
        initialize(cacheKey, is, cached, buffer);
    }

    @Override
    public synchronized int available() throws IOException {
        // Only bytes already in the buffer past readPosition are counted. When those run out it
        // uses the source's own estimate, or 0 once the source is detached.
        int bytesAvailable = bufferedLength - readPosition;

        if (bytesAvailable <= 0) {
            if (this.source != null) {
                bytesAvailable = this.source.available();
            } else {
                bytesAvailable = 0;
            }
        }

        return bytesAvailable;
    }

    @Override
    public synchronized void close() {
        // The buffer is released only while isCaching is still true, meaning it was made here and
        // the cache never accepted it. A buffer the cache holds is just dropped. After close both
        // fields are null, so ensureOpen rejects any later read.
        if (buffer != null) {
            if (isCaching) {
                buffer.release();
            }
            buffer = null;
        }

        IoUtils.closeSilently(source);
        source = null;
    }

    @Override
    public synchronized void mark(int limit) {
        // For example, a mark at 10 with limit 5 survives reads up to position 15. Reaching 16
        // sets markPosition to -1, and a later reset throws.
        this.markPosition = this.readPosition;
        this.readLimit = limit;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    private void advancePosition(int amount) {
        readPosition += amount;
        if (markPosition != -1 && readPosition > markPosition + readLimit) {
            markPosition = -1;
        }
    }

    @Override
    public synchronized int read() throws IOException {
        int ch = -1;
        ensureOpen();
        // The first bytes must be in the buffer before this method decides whether the byte comes
        // from the buffer or the source.
        prefetchHeader();

        byte[] result = new byte[1];
        if (this.readPosition < bufferedLength) {
            this.buffer.readBytes(result, 0, 1, this.readPosition);
            advancePosition(1);
            // The byte is masked to 0..255 so that a stored 0xFF is not returned as -1.
            ch = result[0] & 0xFF;
        } else if (!isStreamDetached()) {
            ch = this.source.read();
            // At end of source, the bytes seen so far become knownLength. The writeChunk call
            // below then sees streamPosition equal to knownLength, so it detaches the source and
            // finishes the buffer.
            if (ch == -1) {
                this.knownLength = this.streamPosition;
            }

            result[0] = (byte) ch;
            int count = 0;
            if (ch != -1) {
                count = 1;
            }
            // This call runs even with count 0 at end of stream, so the buffer still gets
            // completed and offered to the cache.
            writeChunk(result, 0, count);

            if (count > 0) {
                if (cacheEnabled) {
                    this.buffer.readBytes(result, 0, 1, this.readPosition);
                }

                advancePosition(1);
                ch = result[0] & 0xFF;
            }
        }
        return ch;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        ensureOpen();
        if (b == null || off < 0 || len < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException(className + " index is out of bounds");
        }
        // A zero-length request returns before any prefetch or source read.
        if (len == 0) return 0;

        prefetchHeader();
        // Bytes the buffer already holds from readPosition are served first. A negative result is
        // returned unchanged and the source is not touched.
        int countRead = this.buffer.readBytes(b, off, len, this.readPosition);
        if (countRead >= 0) {
            if (countRead > 0) {
                len -= countRead;
                off += countRead;
                advancePosition(countRead);
            }
            if (len != 0) {
                int streamCount = 0;
                if (!isStreamDetached()) {
                    int readFromStream = this.source.read(b, off, len);
                    // -1 from the source fixes knownLength at the bytes taken so far. writeChunk
                    // with 0 bytes then detaches the source.
                    if (readFromStream == -1) {
                        this.knownLength = this.streamPosition;
                    } else {
                        streamCount = readFromStream;
                    }

                    writeChunk(b, off, streamCount);
                    if (streamCount > 0) {
                        if (cacheEnabled) {
                            this.buffer.readBytes(b, off, streamCount, this.readPosition);
                        }
                        advancePosition(streamCount);
                    }
                }
                // The total is buffered bytes plus stream bytes. For example, with 10 bytes left
                // in the buffer and the source at its end, a 4096-byte request returns 10. It
                // returns -1 only when nothing was read and the source is gone.
                countRead = countRead + streamCount;
                if (countRead == 0 && isStreamDetached()) {
                    countRead = -1;
                }
            }
        }
        return countRead;
    }

    @Override
    public synchronized long skip(long n) throws IOException {
        if (n <= 0) {
            return 0;
        }

        int finalSkipped;

        // Buffered bytes are skipped by moving readPosition. The rest is read and discarded
        // through read, which still appends it to the buffer. For example, n = 10000 with 1000
        // buffered skips 1000, then asks for 4096, 4096 and 808.
        int bytesAvailable = this.bufferedLength - this.readPosition;
        if (bytesAvailable > n) {
            bytesAvailable = (int) n;
        }
        if (bytesAvailable > 0) {
            advancePosition(bytesAvailable);
        }
        finalSkipped = bytesAvailable;

        if (bytesAvailable != n) {
            byte[] tmp = new byte[4096];
            while (n > bytesAvailable) {
                int skippedBytes = (int) Math.min(n - bytesAvailable, tmp.length);
                if (skippedBytes > tmp.length) {
                    skippedBytes = tmp.length;
                }

                int batchSkipped = read(tmp, 0, skippedBytes);
                // read can return -1, so only positive counts are added. A batch shorter than
                // asked ends the loop, and the total skipped so far is returned.
                if (batchSkipped > 0) {
                    bytesAvailable += batchSkipped;
                }

                if (batchSkipped < skippedBytes) {
                    break;
                }
            }
            finalSkipped = bytesAvailable;
        }
        return finalSkipped;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (this.markPosition == -1) {
            throw new IOException("Mark has been invalidated.");
        }
        this.readPosition = this.markPosition;
    }

    /**
     * There are three starting states: nothing at all, a source stream to copy into a new buffer,
     * or an existing buffer that serves every byte with no stream.
     */
    private void initialize(String url, InputStream is, boolean cacheEnabled, JniByteBuffer buffer) {
        cacheKey = url;
        if (buffer == null) {
            buffer = JniByteBufferCache.getInstance().get(cacheKey);
        }

        readPosition = 0;
        markPosition = -1;
        readLimit = 0;

        int bytesAvailable;
        // With both null, ensureOpen makes the first read throw as though the stream were closed.
        if (buffer == null && is == null) {
            this.knownLength = -1;
            this.source = null;
            this.streamEnded = true;
            this.buffer = null;

            this.bufferedLength = 0;
            this.cacheEnabled = false;
            isCaching = false;
            streamPosition = 0;
        } else if (buffer == null) {
            bytesAvailable = -1;
            try {
                // available() is taken as the total length only for ContentLengthInputStream and
                // ByteArrayInputStream. For any other stream knownLength stays 0, meaning unknown,
                // and the estimate, or -1 if available() throws, only goes to the JniByteBuffer
                // constructor.
                bytesAvailable = is.available();
            } catch (IOException e) {
            }
            if ((is instanceof ContentLengthInputStream) || (is instanceof ByteArrayInputStream)) {
                knownLength = bytesAvailable;
            }
            // The wrapper keeps the one-byte reads in prefetchHeader and read() from each hitting
            // the underlying stream.
            this.source = new BufferedInputStream(is);

            this.streamEnded = false;
            this.buffer = new JniByteBuffer(bytesAvailable, cacheEnabled);

            this.bufferedLength = 0;
            this.cacheEnabled = cacheEnabled;
            // This stream owns the new buffer until JniByteBufferCache accepts it.
            isCaching = true;
            streamPosition = 0;
        } else {
            // A stored copy exists, so the stream is closed at once. Its decoded count serves as
            // the full length, the buffered length and the stream position.
            IoUtils.closeSilently(is);
            this.knownLength = buffer.getDecodedCount();
            source = null;
            streamEnded = true;
            this.buffer = buffer;

            this.bufferedLength = knownLength;
            this.cacheEnabled = buffer.isDone();
            isCaching = false;
            streamPosition = knownLength;
        }
    }

    private boolean isStreamDetached() {
        return source == null;
    }

    private void ensureOpen() throws IOException {
        if (source == null && buffer == null) {
            throw new IOException(className + " stream is already closed");
        }
    }

    private void throwOutOfNativeMemory() throws IOException {
        throw new IOException(className + " out of native memory");
    }

    /**
     * This runs only while the source is attached, caching is on and nothing is buffered yet, so
     * in practice it runs once, before the first read. A source shorter than 64 bytes, for example
     * 20, sets knownLength to 20, so writeChunk detaches it and completes the buffer at once.
     */
    private void prefetchHeader() throws IOException {
        if (isStreamDetached()) {
            return;
        }

        if (!cacheEnabled) {
            return;
        }

        if (bufferedLength != 0) {
            return;
        }

        final int MAX_STREAM_HEADER = 64;
        byte[] tmp = new byte[MAX_STREAM_HEADER];
        int count = 0;
        while (count < MAX_STREAM_HEADER) {
            int ch = source.read();
            if (ch == -1) {
                // End of stream?
                knownLength = count;
                break;
            }
            tmp[count] = (byte) ch;
            count++;
        }
        writeChunk(tmp, 0, count);
    }

    private void writeChunk(byte[] buf, int off, int len) throws IOException {
        // streamPosition counts every byte taken from the source. Equality with knownLength,
        // whether known up front or set at end of stream, closes the source and tells appendBytes
        // that the buffer is finished.
        streamPosition += len;
        if (streamPosition == knownLength) {
            IoUtils.closeSilently(source);
            source = null;
            streamEnded = true;
        }
        if (buffer.appendBytes(buf, off, len, streamEnded) < 0) {
            throwOutOfNativeMemory();
        }
        // bufferedLength is read back from the buffer rather than summed here.
        bufferedLength = buffer.getDecodedCount();
        // Once the source is detached, the buffer is offered to the cache. If put refuses it (too
        // large, key already present, or not finished), isCaching stays true and close() releases
        // the buffer.
        if (isStreamDetached() && isCaching) {
            if (JniByteBufferCache.getInstance().put(cacheKey, buffer)) {
                isCaching = false;
            }
        }
    }
}

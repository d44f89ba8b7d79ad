/*
 * Stand-in for the missing native library "yoyo" (the byte-buffer natives of
 * com.vallaria.yoyosang.common.jni.JniByteBuffer). A Robolectric shadow holding the bytes in a
 * growable heap buffer. Its "decode" passes the bytes through unchanged: the original undid a
 * protection of downloaded data whose algorithm and key are not known, and no decoder is written.
 */
package nativelib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;

@Implements(className = "com.vallaria.yoyosang.common.jni.JniByteBuffer")
public class ShadowJniByteBuffer {

    @Implementation
    protected ByteBuffer jniNewByteBuffer(int size, boolean ownsBuffer) {
        return ShadowYoYoAV.JniBuffers.create(size);
    }

    /** Copies up to size bytes from byte buffOffset of the buffer into data[offset..]. */
    @Implementation
    protected int jniReadBytes(ByteBuffer buffer, byte[] data, int offset, int size, int buffOffset) {
        return ShadowYoYoAV.JniBuffers.read(buffer, data, offset, size, buffOffset);
    }

    /** Appends size bytes of data from offset; returns the count written, -1 if it can't. */
    @Implementation
    protected int jniAppendBytes(ByteBuffer buffer, byte[] data, int offset, int size, boolean finished) {
        if (size == 0) {
            return 0;
        }
        int n = ShadowYoYoAV.JniBuffers.append(buffer, data, offset, size);
        return n == size ? n : -1;
    }

    @Implementation
    protected void jniFreeByteBuffer(ByteBuffer buffer) {
        ShadowYoYoAV.JniBuffers.free(buffer);
    }

    /** Identity "decode": every byte received counts as decoded. */
    @Implementation
    protected int jniDecodeBytes(ByteBuffer buffer) {
        ByteBuffer view = ShadowYoYoAV.JniBuffers.view(buffer);
        return view == null ? 0 : view.remaining();
    }
}

/*
 * Memory-maps a whole file read-only and copies fixed-size slices of it into caller arrays, which
 * FrameSequenceAnimator uses to pull one raw ARGB frame at a time. open must succeed before
 * readInto returns data. After mapping, the stream and channel are closed at once, because a
 * mapping stays valid after its channel closes. countFrames divides the mapped size by a chunk
 * size, and close drops the mapping reference.
 */
package caldaren.vilo.im.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import re.vilo.framework.log.Logger2;

public class ArgbFileReader {

    private FileInputStream stream;
    private FileChannel channel;
    final FrameSequenceAnimator owner;
    private final String tag = "ARGBFileReader";
    private long fileSize = 0;
    private MappedByteBuffer mappedBuffer = null;

    public ArgbFileReader(FrameSequenceAnimator owner) {
        this.owner = owner;
    }


    /**
     * 映射读取文件数据
     *
     * @param sourcePath 文件路径
     * @return 成功返回0，失败返回-1
     */
    public int open(String sourcePath) {
        try {
            if (sourcePath == null || sourcePath.length() == 0)
                return -1;

            stream = new FileInputStream(sourcePath);
            channel = stream.getChannel();
            fileSize = channel.size();
            // Maps the whole file in one region from offset 0, so any later offset is an absolute
            // byte position in the file.
            mappedBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);
            stream.close();
            stream = null;
            channel.close();
            channel = null;

            return 0;
        } catch (IOException e) {
            Logger2.logException(tag, e);
            // On failure any open stream or channel is released and mappedBuffer stays null, so
            // later reads return -1.
            close();
        }
        return -1;
    }

    /**
     * 动画图片帧数
     */
    public int countFrames(int chunkSize) {
        // Integer division drops a trailing partial frame: 1000 bytes with 400-byte chunks gives
        // 2. A chunkSize of zero throws ArithmeticException.
        return (int) (fileSize / chunkSize);
    }

    /**
     * 根据限定的开始位置和长度读取数据
     */
    public int readInto(byte[] dstArray, int dstOffset, int byteCount, int offset) {
        int readSize = -1;
        try {
            // An offset of -1 means continue from where the previous read stopped.
            if (offset != -1) {
                mappedBuffer.position(offset);
            }
            int position = mappedBuffer.position();
            // This get copies all byteCount bytes or throws without moving, so a successful result
            // always equals byteCount.
            mappedBuffer.get(dstArray, dstOffset, byteCount);
            readSize = mappedBuffer.position() - position;
        } catch (BufferUnderflowException e) {
            // A read past the end of the mapping returns 0, while other failures keep the initial
            // -1.
            readSize = 0;
            Logger2.logException(tag, e);
        } catch (IndexOutOfBoundsException e) {
            Logger2.logException(tag, e);
        } catch (Exception e) {
            // Also catches the NullPointerException from reading before a successful open, and the
            // IllegalArgumentException from an offset beyond the mapped size.
            Logger2.logException(tag, e);
        }
        return readSize;
    }

    public int close() {
        return releaseResources();
    }

    /**
     * Always returns 0, even when closing a stream or channel throws.
     */
    private int releaseResources() {
        mappedBuffer = null;
        try {
            if (stream != null) {
                stream.close();
                stream = null;
            }
            if (channel != null) {
                channel.close();
                channel = null;
            }
        } catch (Exception e) {
            Logger2.logException(tag, e);
        }
        return 0;
    }
}

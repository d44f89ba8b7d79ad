/*
 * Maps a whole file read-only into memory and serves byte ranges from that mapping through the
 * FrameReader interface. open maps the file, then closes the stream and channel at once, because a
 * Java memory mapping stays valid after its channel is closed. readBytes copies from the mapping,
 * either at an absolute position or from wherever the previous read stopped, since all reads share
 * the buffer's position. Frame width and height come from CameraConfig, not from the file.
 */
package caldaren.vilo.im.videoplayermodule;

import caldaren.vilo.im.cameramodule.CameraConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class MappedYuvFileReader extends FrameReader {
    private static MappedYuvFileReader instance = new MappedYuvFileReader();
    private final String TAG3 = "YuvFileReader";
    private FileInputStream inputStream;
    private FileChannel channel;
    private long fileSize = 0;
    private MappedByteBuffer mappedData = null;

    @Override
    public int open(String fileName) {
        try {
            // A null or empty name fails with -1 before any field is touched.
            if (fileName == null || fileName.length() == 0) {
                return -1;
            }
            inputStream = new FileInputStream(fileName);
            channel = inputStream.getChannel();
            fileSize = channel.size();

            mappedData = channel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);
            // Closing the stream and channel here does not invalidate mappedData, so after a
            // successful open close() has nothing left to release.
            inputStream.close();
            inputStream = null;

            channel.close();
            channel = null;
        } catch (IOException e) {
            e.printStackTrace();
            // Releases whichever of the stream and channel was opened before the failure.
            close();
            return -1;
        }

        return 0;
    }

    /**
     * Returns len on success. It returns 0 when fewer than len bytes remain, because a bulk get
     * throws BufferUnderflowException without moving the position: with 100 mapped bytes, pos 90
     * and len 16 give 0 and the position stays 90. Bad offsets or lengths, a pos beyond the limit,
     * or a call before open return -1.
     */
    public int readBytes(byte[] data, int offset, int len, int pos) {
        int ret = -1;
        try {
            // A pos of -1 continues from the position left by the previous read.
            if (pos != -1) {
                ((Buffer) mappedData).position(pos);
            }
            int start = mappedData.position();
            mappedData.get(data, offset, len);
            return mappedData.position() - start;
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            ret = 0;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    @Deprecated
    public int readFrame(byte[] data, int offset, int len, int pos, double timeMs) {
        // timeMs is ignored, so this is a plain readBytes.
        return readBytes(data, offset, len, pos);
    }

    @Override
    public int readFrameAt(byte[] data, int offset, int len, int pos, double timeMs, long dts) {
        return 0;
    }

    @Override
    public int close() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (channel != null) {
                channel.close();
                channel = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取视频宽度
     */
    @Override
    public int getWidth() {
        // The width is the configured capture width, whatever the file holds.
        return CameraConfig.captureWidth;
    }

    /**
     * 获取视频高度
     */
    @Override
    public int getHeight() {
        return CameraConfig.captureWidthAlt;
    }
}

package com.vallaria.common.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Allocates the frame buffers of the camera and movie pipelines. They are heap buffers, so
 * array() gives the byte[] that Camera.addCallbackBuffer and the file readers fill.
 */
public class BufferUtil {

    protected BufferUtil() {
    }

    public static ByteBuffer allocate(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }
}

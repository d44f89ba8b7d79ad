package com.vallaria.yoyosang.common.jni;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Keeps a copy of a bitmap's pixels outside the Bitmap object, so the bitmap itself can be
 * recycled, and rebuilds a bitmap from it on request. The copy is held in a direct buffer.
 */
public class JniBitmapHolder {
    private ByteBuffer pixels;
    private final int width;
    private final int height;
    private final Bitmap.Config config;

    public JniBitmapHolder(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        try {
            ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getRowBytes() * height);
            bitmap.copyPixelsToBuffer(buffer);
            buffer.rewind();
            pixels = buffer;
        } catch (OutOfMemoryError | RuntimeException e) {
            // An empty holder is refused by the cache.
            pixels = null;
        }
    }

    public synchronized boolean isEmpty() {
        return pixels == null;
    }

    public synchronized void free() {
        pixels = null;
    }

    /**
     * Returns the pixels in reuse when it is a mutable bitmap of the same size and config,
     * otherwise in a new bitmap. Returns null after free().
     */
    public synchronized Bitmap getBitmap(Bitmap reuse) {
        if (pixels == null) {
            return null;
        }
        Bitmap target = reuse;
        if (target == null || target.isRecycled() || !target.isMutable() || target.getWidth() != width
                || target.getHeight() != height || target.getConfig() != config) {
            target = Bitmap.createBitmap(width, height, config);
        }
        pixels.rewind();
        target.copyPixelsFromBuffer(pixels);
        pixels.rewind();
        return target;
    }
}

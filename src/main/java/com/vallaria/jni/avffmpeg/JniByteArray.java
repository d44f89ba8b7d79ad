/*
 * Wraps a byte buffer allocated through YoYoAV's native calls, whose handle is a ByteBuffer, and
 * adds a Java-side reference count and a count of bytes written. Each owner calls Ref() and later
 * Unref(); when the count reaches zero, the buffer is cleared and returned to its Pool if it has
 * one, and otherwise freed natively. _size grows only through appendBytes and
 * cropAndAppendYuvImage, and clear and freeByteArray reset it. A null handle means the buffer was
 * freed or never allocated, and the data methods then return 0 or null.
 */
package com.vallaria.jni.avffmpeg;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class JniByteArray {
    private ByteBuffer _handle;

    /**
     * Starts at 0, so calling Unref once without a prior Ref still releases the buffer, because -1
     * <= 0.
     */
    private int _ref_cnt;
    private int _size; // number of actual data byte

    private Pool _pool;

    static {
        // The native library loads once during class initialization, before any JNI method can
        // run.
        System.loadLibrary("yoyoav_ffmpeg");
    }

    /**
     * Leaves the handle null, so isEmpty() is true and Pool.put ignores this object.
     */
    public JniByteArray() {
        _handle = null;
        _ref_cnt = 0;
        _size = 0;
        _pool = null;
    }

    public JniByteArray(int cap) {
        _handle = YoYoAV.getYoYoAV().jniNewByteArray(cap);
        _ref_cnt = 0;
        _size = 0;
        _pool = null;
    }

    public JniByteArray(int cap, Pool pool) {
        _handle = YoYoAV.getYoYoAV().jniNewByteArray(cap);
        _ref_cnt = 0;
        _size = 0;
        _pool = pool;
    }

    public synchronized void Ref() {
        ++_ref_cnt;
    }

    public synchronized void Unref() {

        // For example, after two Ref calls the count is 2; the first Unref brings it to 1 and does
        // nothing, and the second brings it to 0 and releases the buffer.
        if (--_ref_cnt <= 0) {
            if (_pool != null) {
                // Resetting the size and count before re-queuing means the next caller of Pool.get
                // gets a buffer holding 0 bytes.
                clear();
                _pool.put(this);
            } else {
                freeByteArray();
            }
        }
    }

    public int size() {
        return _size;
    }

    private void clear() {
        if (_handle != null) {
            _size = 0;
            _ref_cnt = 0;
            YoYoAV.getYoYoAV().jniClearByteArray(_handle);
        }
    }

    public boolean isEmpty() {
        return _handle == null;
    }

    public ByteBuffer getHandle() {
        return this._handle;
    }

    public int readBytes(byte[] dest, int offset, int size, int position) {
        if (_handle == null)
            return 0;

        return YoYoAV.getYoYoAV().jniReadBytes(_handle, dest, offset, size, position);
    }

    public int appendBytes(byte[] input, int offset, int size) {
        if (_handle == null) {
            return 0;
        }
        int wsize = YoYoAV.getYoYoAV().jniAppendBytes(_handle, input, offset, size);
        // Only a positive native result is added, so a failure returning 0 or less leaves _size
        // unchanged.
        if (wsize > 0) _size += wsize;

        return wsize;
    }

    public int cropAndAppendYuvImage(byte[] input, int width, int height, int isFlipHorizontal, int rotate) {
        if (_handle == null) {
            return 0;
        }
        int wsize = YoYoAV.getYoYoAV().jniCropAndAppendYuvImage(_handle, input, width, height, isFlipHorizontal, rotate);
        if (wsize > 0) _size += wsize;

        return wsize;
    }

    /**
     * Setting the handle to null lets repeated calls do nothing and makes isEmpty() true, so a
     * pool drops this buffer instead of reusing it.
     */
    public void freeByteArray() {
        if (_handle != null) {
            YoYoAV.getYoYoAV().jniFreeByteArray(_handle);
            _handle = null;
            _ref_cnt = 0;
            _size = 0;
        }
    }

    public ByteBuffer getDataPtr() {
        if (_handle == null)
            return null;
        return YoYoAV.getYoYoAV().jniBytesPtr(_handle);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (_handle != null)
            freeByteArray();
    }

    public int get_ref_cnt() {
        return _ref_cnt;
    }

    public static class Pool {
        private Queue<JniByteArray> _free_list;

        public Pool() {
            _free_list = new ConcurrentLinkedQueue<>();
        }

        /**
         * cap applies only when a new buffer is allocated; a recycled buffer keeps its existing
         * capacity. Freed buffers taken from the queue are dropped and replaced with new ones.
         */
        public JniByteArray get(int cap) {
            JniByteArray buffer = _free_list.poll();
            if (buffer == null || buffer.isEmpty())
                return new JniByteArray(cap, this);
            else
                return buffer;
        }

        public void put(JniByteArray buffer) {
            if (buffer == null || buffer.isEmpty())
                return;
            _free_list.offer(buffer);
        }

        /**
         * Frees only the buffers waiting in the queue; buffers still in use go back into this pool
         * when their last Unref runs.
         */
        public void destroy() {
            while (true) {
                JniByteArray buffer = _free_list.poll();
                if (buffer == null)
                    break;
                buffer.freeByteArray();
            }
        }
    }
}

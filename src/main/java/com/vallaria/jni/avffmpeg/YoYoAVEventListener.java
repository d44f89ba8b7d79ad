package com.vallaria.jni.avffmpeg;

/**
 * Receives raw frames that the native side pushes through YoYoAV.dataEventFromNative. It is called
 * on the native thread, not the UI thread.
 */
public interface YoYoAVEventListener {
    void OnReadRawData(int msg, byte[] buf, int width, int height, double duration, int coolFrameLevel);
}

package com.vallaria.jni.avffmpeg;

/**
 * Callbacks of MediaDecodecMp4Provider.decodeMp4File: progress from 1 to 100, and one call per
 * decoded frame with its YoYoAVDefine pixel format, its time stamp in seconds, the decoded size,
 * the codec's stride and slice height and a description of the output format.
 */
public interface IMediacodecDecoderListener {
    int onDecodeProgress(int progress);

    int onDecodeData(byte[] data, int format, double pts, int width, int height, int rotate,
                     int stride, int sliceHeight, String formatDesc);
}

package com.vallaria.common.camera;

import android.hardware.Camera;

import com.vallaria.jni.avffmpeg.JniByteArray;

/**
 * One preview or picture frame handed out by CameraProvider. buffer is the camera's own NV21
 * buffer, valid until releaseFrame or recycleFrame gives it back; byteArray holds the copy those
 * calls make (cropped when asked). The geometry is the camera's at capture time, with the
 * picture offsets and target size of its square crop. timestamp and flipped are filled in by the
 * frame's consumer.
 */
public class CameraFrame {
    public int cameraId;
    public Camera camera;
    public byte[] buffer;
    public int bufferLength;
    public boolean inUse;
    public JniByteArray byteArray;

    public int width;
    public int height;
    public int cropLeft;
    public int cropTop;
    public int rotate;
    public boolean flipHorizontal;
    public int deviceDegree;

    /** Seconds since the start of the recording. */
    public double timestamp;
    public boolean flipped;
    public int offsetX;
    public int offsetY;
    public int targetWidth;
    public int targetHeight;
}

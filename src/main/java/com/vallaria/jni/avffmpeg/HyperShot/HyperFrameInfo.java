package com.vallaria.jni.avffmpeg.HyperShot;

import java.io.Serializable;

/**
 * A decoded frame of a recording: its count and index in the frame list, its time relative to the
 * clip (t) and in the source (tOut), its type, size, its offset in the frame file (fileIndex) and
 * its position in the YUV cache (-1 when it has no cached copy).
 */
public class HyperFrameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mCount;
    private int mIndex;
    private double mT;
    private double mTOut;
    private int mType;
    private int mWidth;
    private int mHeight;
    private long mFileIndex;
    private long mYUVDataIndex = -1;

    public String mThumbnailKey;
    public double mThumbnailDuration;

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public double getT() {
        return mT;
    }

    public void setT(double t) {
        this.mT = t;
    }

    public double getTOut() {
        return mTOut;
    }

    public void setTOut(double tOut) {
        this.mTOut = tOut;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public long getFileIndex() {
        return mFileIndex;
    }

    public void setFileIndex(long fileIndex) {
        this.mFileIndex = fileIndex;
    }

    public long getYUVDataIndex() {
        return mYUVDataIndex;
    }

    public void setYUVDataIndex(long yuvDataIndex) {
        this.mYUVDataIndex = yuvDataIndex;
    }

    @Override
    public String toString() {
        return "HyperFrameInfo{count=" + mCount + ", index=" + mIndex + ", t=" + mT + ", tOut=" + mTOut
                + ", type=" + mType + ", " + mWidth + "x" + mHeight + ", fileIndex=" + mFileIndex
                + ", yuvDataIndex=" + mYUVDataIndex + ", thumbnailKey=" + mThumbnailKey + "}";
    }
}

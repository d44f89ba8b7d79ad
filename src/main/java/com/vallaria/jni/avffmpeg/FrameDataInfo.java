/*
 * Holds one video frame's description as a mutable, serializable bean: timing (PTS, DTS,
 * duration), key-frame and last-frame flags, frame and file identity, and the target output
 * geometry (size, rotation, crop, flip, pixel format). The frame bytes can be kept in a plain Java
 * array (mData), a native-backed JniByteArray (mJniData), or both. The YUV cache position is not
 * stored here but read from and written to the attached HyperFrameInfo. Every accessor touches a
 * single field with no checks, so keeping mDataLen, mData and mJniData consistent is left to the
 * callers.
 */
package com.vallaria.jni.avffmpeg;

import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;

import java.io.Serializable;

public class FrameDataInfo implements Serializable {
    /**
     * The UID is fixed, so instances serialized earlier still deserialize as long as this value
     * stays unchanged; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 123123123L;

    /**
     * An int flag rather than a boolean, where 0 means not the last frame; isLastFrame() returns
     * the raw int, so callers compare it numerically.
     */
    private int isLastFrame = 0;
    /**
     * Public and read directly by other code with no accessor; it defaults to 0.
     */
    public int isKeepGifFrame;
    public String mThumbnailKey = "default_key";

    private int mDataLen = 0;
    private int mDataType = 0;
    /**
     * A value of -1 marks duration, PTS and DTS as not yet set, which keeps them distinct from a
     * real timestamp of 0.
     */
    private double mDuration = -1.0;
    private long mPTS = -1, mDTS = -1;
    private int mRotate = 0; //0, 90, etc.

    private int isKeyFrame = 0; // 是否关键帧
    private int mFrameIndex = 0; // 帧索引
    private byte[] mData = null;
    /**
     * Unless a caller overrides them, the target size is 480x480.
     */
    private int mDstWidth = 480, mDstHeight = 480;
    private boolean mFlipHorizontal = false; // 是否镜像翻转
    private int mDstFrameFmt = 4;    // 视频缩放图片格式, default is 4.
    private int mFileIndex = 0;
    private int mFileUniqID = 0; // 文件id
    private int mCropX = 0, mCropY = 0;

    /**
     * Has no initializer, so it starts at 0; it is separate from the YUV cache position, which
     * lives in mHFI.
     */
    private int mPosition;
    private HyperFrameInfo mHFI = null;
    private JniByteArray mJniData = null;

    /**
     * Reads through mHFI, so it throws NullPointerException unless setmHyperFrameInfo was given a
     * non-null object first.
     */
    public long getYuvCachePosition() {
        return mHFI.getYUVDataIndex();
    }

    /**
     * Writes into the shared HyperFrameInfo, so every FrameDataInfo holding the same object sees
     * the new index.
     */
    public void setYuvCachePosition(long yuvCachePosition) {
        mHFI.setYUVDataIndex(yuvCachePosition);
    }

    public int isLastFrame() {
        return isLastFrame;
    }

    public void setLastFrame(int isLastFrame) {
        this.isLastFrame = isLastFrame;
    }

    public int getmDataLen() {
        return mDataLen;
    }

    public void setmDataLen(int mDataLen) {
        this.mDataLen = mDataLen;
    }

    public int getmDataType() {
        return mDataType;
    }

    public void setmDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public double getmDuration() {
        return mDuration;
    }

    public void setmDuration(double mDuration) {
        this.mDuration = mDuration;
    }

    public long getmPTS() {
        return mPTS;
    }

    public void setmPTS(long mPTS) {
        this.mPTS = mPTS;
    }

    public long getmDTS() {
        return mDTS;
    }

    public void setmDTS(long mDTS) {
        this.mDTS = mDTS;
    }

    public int getmRotate() {
        return mRotate;
    }

    public void setmRotate(int mRotate) {
        this.mRotate = mRotate;
    }

    public byte[] getmData() {
        return mData;
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later writes to that array show up
     * here.
     */
    public void setmData(byte[] mData) {
        this.mData = mData;
    }

    public int getmDstWidth() {
        return mDstWidth;
    }

    public void setmDstWidth(int mDstWidth) {
        this.mDstWidth = mDstWidth;
    }

    public int getmDstHeight() {
        return mDstHeight;
    }

    public void setmDstHeight(int mDstHeight) {
        this.mDstHeight = mDstHeight;
    }

    public boolean ismFlipHorizontal() {
        return mFlipHorizontal;
    }

    public void setmFlipHorizontal(boolean mFlipHorizontal) {
        this.mFlipHorizontal = mFlipHorizontal;
    }


    public int getmDstFrameFmt() {
        return mDstFrameFmt;
    }

    public void setmDstFrameFmt(int mDstFrameFmt) {
        this.mDstFrameFmt = mDstFrameFmt;
    }

    public int getmFileIndex() {
        return mFileIndex;
    }

    public void setmFileIndex(int mFileIndex) {
        this.mFileIndex = mFileIndex;
    }

    public int getmFileUniqID() {
        return mFileUniqID;
    }

    public void setmFileUniqID(int mFileUniqID) {
        this.mFileUniqID = mFileUniqID;
    }

    public int getmCropX() {
        return mCropX;
    }

    public void setmCropX(int mCropX) {
        this.mCropX = mCropX;
    }

    public int getmCropY() {
        return mCropY;
    }

    public void setmCropY(int mCropY) {
        this.mCropY = mCropY;
    }

    public HyperFrameInfo getmHyperFrameInfo() {
        return mHFI;
    }

    public void setmHyperFrameInfo(HyperFrameInfo hfi) {
        mHFI = hfi;
    }

    public JniByteArray getmJniData() {
        return mJniData;
    }

    /**
     * Stores the reference without calling Ref(), so the caller manages the buffer's reference
     * count.
     */
    public void setmJniData(JniByteArray jniData) {
        mJniData = jniData;
    }

    public int isKeyFrame() {
        return isKeyFrame;
    }

    public void setIsKeyFrame(int isKeyFrame) {
        this.isKeyFrame = isKeyFrame;
    }

    /**
     * Despite the accessor name, this reads mFrameIndex.
     */
    public int getmIdx() {
        return mFrameIndex;
    }

    public void setmIdx(int mIdx) {
        this.mFrameIndex = mIdx;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * Leaves out isLastFrame, isKeepGifFrame, mThumbnailKey and both data buffers, so log output
     * never includes frame bytes.
     */
    @Override
    public String toString() {
        return "FrameDataInfo{" +
                "mDataLen=" + mDataLen +
                ", mDataType=" + mDataType +
                ", mDuration=" + mDuration +
                ", mPTS=" + mPTS +
                ", mDTS=" + mDTS +
                ", mRotate=" + mRotate +
                ", isKeyFrame=" + isKeyFrame +
                ", mFrameIndex=" + mFrameIndex +
                ", mDstWidth=" + mDstWidth +
                ", mDstHeight=" + mDstHeight +
                ", mFlipHorizontal=" + mFlipHorizontal +
                ", mDstFrameFmt=" + mDstFrameFmt +
                ", mFileIndex=" + mFileIndex +
                ", mFileUniqID=" + mFileUniqID +
                ", mCropX=" + mCropX +
                ", mCropY=" + mCropY +
                ", mPosition=" + mPosition +
                '}';
    }
}

package com.vallaria.jni.avffmpeg.HyperShot;

import java.io.Serializable;

/**
 * One entry of a hyper-shot timeline: the index of the source frame, its time in seconds on the
 * timeline and its HyperDefine frame type (kHFrameType_*).
 */
public class HyperFrameIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mIdx;
    private double mT;
    private int mType;

    public HyperFrameIndex() {
    }

    public HyperFrameIndex(HyperFrameIndex other) {
        this.mIdx = other.mIdx;
        this.mT = other.mT;
        this.mType = other.mType;
    }

    public int getIdx() {
        return mIdx;
    }

    public void setIdx(int idx) {
        this.mIdx = idx;
    }

    public double getT() {
        return mT;
    }

    public void setT(double t) {
        this.mT = t;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        return "HyperFrameIndex{idx=" + mIdx + ", t=" + mT + ", type=" + mType + "}";
    }
}

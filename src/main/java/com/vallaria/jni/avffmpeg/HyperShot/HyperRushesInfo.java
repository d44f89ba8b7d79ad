/*
 * Builds one flat frame timeline, plus timing tables derived from it, for a sequence of shots. One
 * constructor takes a single frame list with packed transition-effect samples. It records up to
 * three shot times, the first tail frame, contiguous subtitle windows and one sample array per
 * effect. The other constructor concatenates per-segment frame arrays, shifting each segment's
 * times by a running offset. It then records one shot and one cut per segment, segment start times
 * and up to five gif sample frames after the first shot. After construction the object is read
 * through getters. The setters replace single arrays without recomputing anything derived from
 * them.
 */
package com.vallaria.jni.avffmpeg.HyperShot;

import java.util.ArrayList;
import java.util.Vector;

import re.vilo.framework.log.Logger2;

public class HyperRushesInfo {
    /**
     * Every frame of the timeline in order. In the segment constructor its times are already
     * shifted into the combined timeline.
     */
    private HyperFrameIndex[] mFrameArr;
    /**
     * Shot time and the index of that shot frame in mFrameArr, as parallel arrays. The first
     * constructor always allocates kHyperShot_Count (3) slots, and unused slots stay 0. The
     * segment constructor has one entry per recorded shot.
     */
    private double[] mShotTime;
    private int[] mShotTimeIdx;
    private int[] mTransEffectType;
    private int[] mTransType;
    /**
     * Parallel vectors with one entry per transition effect. Entry i of each holds that effect's
     * sample values, frame times and frame indices, and all three arrays have the same length.
     */
    private Vector<double[]> mTransEffect;
    private Vector<double[]> mTransEffectTime;
    private Vector<int[]> mTransEffectIdx;
    /**
     * Time and mFrameArr index of each segment's last frame. Only the segment constructor sets
     * these, so they stay null after the first constructor.
     */
    private int[] mSegCutTimeIdx;
    private double[] mSegCutTime;
    
    private Vector<Double> mGifTimestamp;
    
    private Vector<Integer> mCurrSegIdx = new Vector<Integer>();
    private Vector<byte[]> mCurrAudioVec = new Vector<byte[]>();
    
    /**
     * Index of the first tail frame. It stays 0 when the first constructor finds no Tail frame.
     */
    private int mTailIdx;
    private int mTotalLength;
    private double mVideoLength;
    private double mVideoLengthWithoutTail;
    
    /**
     * Added to the final frame's time in the segment constructor. At 0.0 it pins that frame
     * exactly at the untailed length.
     */
    public final static double kHyperTailDuration = 0.0;
    
    public Vector<Double> getGifTimestamp() {
        return mGifTimestamp;
    }
    
    private Integer[] mGifIdx;
    
    public HyperFrameIndex[] getFrameArr() {
        return mFrameArr;
    }

    public void setFrameArr(HyperFrameIndex[] mFrameArr) {
        this.mFrameArr = mFrameArr;
    }

    public double[] getShotTime() {
        return mShotTime;
    }

    public void setShotTime(double[] mShotTime) {
        this.mShotTime = mShotTime;
    }

    public int[] getShotTimeIdx() {
        return mShotTimeIdx;
    }

    public void setShotTimeIdx(int[] mShotTimeIdx) {
        this.mShotTimeIdx = mShotTimeIdx;
    }

    public int[] getTransEffectType() {
        return mTransEffectType;
    }

    public void setTransEffectType(int[] mTransEffectType) {
        this.mTransEffectType = mTransEffectType;
    }

    public Vector<double[]> getTransEffect() {
        return mTransEffect;
    }

    public void setTransEffect(Vector<double[]> mTransEffect) {
        this.mTransEffect = mTransEffect;
    }

    public Vector<double[]> getmTransEffectTime() {
        return mTransEffectTime;
    }
    
    public void setTransEffectTime(Vector<double[]> mTransEffectTime) {
        this.mTransEffectTime = mTransEffectTime;
    }

    public Vector<int[]> getTransEffectIdx() {
        return mTransEffectIdx;
    }

    public void setTransEffectIdx(Vector<int[]> mTransEffectIdx) {
        this.mTransEffectIdx = mTransEffectIdx;
    }

    public int[] getTransType() {
        return mTransType;
    }

    public void setTransType(int[] mTransType) {
        this.mTransType = mTransType;
    }

    /**
     * Interleaved windows: slot 2i holds shot i's start and slot 2i+1 holds its end. Only the
     * first constructor fills it.
     */
    private double[] mSubtitleTime;
    
    public String getUploadInfo() {
        return "";
    }
    
    public int[] getSegCutTimeIdx() {
        return mSegCutTimeIdx;
    }
    
    public double[] getSegCutTime() {
        return mSegCutTime;
    }

    public int getTotalLength() {
        return mTotalLength;
    }
    
    public int getTailIdx() {
        return mTailIdx;
    }
    
    public double getVideoLengthWithoutTail() {
        return mVideoLengthWithoutTail;
    }
    
    public double getVideoLength() {
        return mVideoLength;
    }
    
    public Integer[] getGifIdx() {
        return mGifIdx;
    }
    
    /**
     * Offset at which each segment begins in the combined timeline, filled by the segment
     * constructor.
     */
    private double[] mSegStartTime;
    public double[] getSegStartTime() {
        return mSegStartTime;
    }

    /**
     * frameList must be non-empty, because the last frame's time is read below. transEffectEnd and
     * transEffectFrameIdx must cover every effect listed in transEffectType.
     */
    public HyperRushesInfo(ArrayList<HyperFrameIndex> frameList, int[] transType, int[] transEffectType,
            int[] transEffectEnd, double[] transEffect, int[] transEffectFrameIdx) {
        mFrameArr = new HyperFrameIndex[frameList.size()];
        mShotTime = new double[HyperDefine.kHyperShot_Count];
        mShotTimeIdx = new int[HyperDefine.kHyperShot_Count];
        
        int shotCount = 0;
        boolean hasTail = false;
        for (int i = 0; i < frameList.size(); i++) {
            mFrameArr[i] = frameList.get(i);
            // Only the first kHyperShot_Count Shot frames are recorded, and later ones are
            // ignored.
            if (mFrameArr[i].getType() == HyperDefine.kHFrameType_Shot && shotCount < HyperDefine.kHyperShot_Count) {
                mShotTime[shotCount] = mFrameArr[i].getT();
                mShotTimeIdx[shotCount] = i;
                shotCount++;
            }
            
            // Only the first Tail frame counts. Without one, mVideoLengthWithoutTail stays 0, and
            // the last subtitle window then ends at 0.
            if (!hasTail && frameList.get(i).getType() == HyperDefine.kHFrameType_Tail) {
                hasTail = true;
                mVideoLengthWithoutTail = frameList.get(i).getT();
                mTailIdx = i;
            }
        }
        
        mVideoLength = mFrameArr[mFrameArr.length - 1].getT();
        mTotalLength = mFrameArr.length;
        
        //  each shot gets a [start, end] subtitle window ending before the next shot
        mSubtitleTime = new double[mShotTime.length * 2];
        double subtitleStart = 0;
        for (int i = 0; i < mShotTime.length; i++) {
            double subtitleEnd;
            if (i == mShotTime.length - 1) {
                subtitleEnd = mVideoLengthWithoutTail;
            } else {
                // Picks the later of 65% of the way to the next shot and the midpoint. For shots
                // at 2.0 and 4.0 it computes max(4.0 - 0.7, 3.0) = 3.3. Because 0.35 is below 0.5,
                // the 65% point wins whenever the next shot is later.
                subtitleEnd = Math.max(mShotTime[i + 1] - 0.35 * (mShotTime[i + 1] - mShotTime[i]),
                        (mShotTime[i] + mShotTime[i + 1]) / 2);
            }
            // Each window starts where the previous one ended, beginning at 0, so the windows tile
            // the timeline without gaps.
            mSubtitleTime[i * 2] = subtitleStart;
            mSubtitleTime[i * 2 + 1] = subtitleEnd;
            subtitleStart = subtitleEnd;
        }
        
        mTransType = new int[transType.length];
        System.arraycopy(transType, 0, mTransType, 0, transType.length);
        mTransEffectType = new int[transEffectType.length];
        System.arraycopy(transEffectType, 0, mTransEffectType, 0, transEffectType.length);
        
        mTransEffect = new Vector<double[]>();
        mTransEffectTime = new Vector<double[]>();
        mTransEffectIdx = new Vector<int[]>();
        
        //  transEffectEnd holds the exclusive end offset of each effect's samples
        for (int i = 0; i < mTransEffectType.length; i++) {
            // Effect i owns samples from the previous end up to transEffectEnd[i], exclusive. For
            // transEffectEnd {3, 7}, effect 0 gets samples 0..2 and effect 1 gets samples 3..6.
            int start = (i == 0) ? 0 : transEffectEnd[i - 1];
            int end = transEffectEnd[i];
            
            double[] effect = new double[end - start];
            double[] effectTime = new double[end - start];
            int[] effectIdx = new int[end - start];
            for (int j = start; j < end; j++) {
                effect[j - start] = transEffect[j];
                // Each sample's time comes from the frame it refers to, so every
                // transEffectFrameIdx value must be a valid index into mFrameArr.
                effectTime[j - start] = mFrameArr[transEffectFrameIdx[j]].getT();
                effectIdx[j - start] = transEffectFrameIdx[j];
            }
            
            mTransEffect.add(effect);
            mTransEffectIdx.add(effectIdx);
            mTransEffectTime.add(effectTime);
        }
    }

	/**
	 * arrFrameInfo and arrFrameIndex are parallel per-segment lists. segCutTime needs at least one
	 * entry per segment. Each segment should contain at most one Shot frame, because the copy loop
	 * below reads one cut entry per shot entry.
	 */
	public HyperRushesInfo(Vector<HyperFrameInfo[]> arrFrameInfo, Vector<HyperFrameIndex[]> arrFrameIndex, double[] segCutTime) {
    	
    	Vector<Double> vShotTime = new Vector<Double>();
        Vector<Integer> vShotTimeIdx = new Vector<Integer>();
    	
    	Vector<Double> vCutTime = new Vector<Double>();
        Vector<Integer> vCutTimeIdx = new Vector<Integer>();
        
        Vector<HyperFrameIndex> vTotalFrameIdx = new Vector<HyperFrameIndex>();
        
        Vector<Double> vSegStartTime = new Vector<Double>();
    
    	double offsetT = 0;
    	HyperFrameIndex[] frameIdxs;
        HyperFrameInfo[] infos;
    	for (int segIdx = 0; segIdx < arrFrameInfo.size(); segIdx++) {
    	    infos = arrFrameInfo.get(segIdx);
    	    frameIdxs = arrFrameIndex.get(segIdx);
    	    boolean hasShot = false;
    	    
    	    // A segment starts at the running offset reached before its own frames are added.
    	    vSegStartTime.add(offsetT);
    	    
    	    for (int i = 0; i < frameIdxs.length; ++i) {
    	        final HyperFrameIndex idxI = new HyperFrameIndex(frameIdxs[i]);
    	        
    	        // The incoming index is a position in this segment's infos array. It is replaced
    	        // by that info's getIndex().
    	        int frIdx = idxI.getIdx();
    	        idxI.setIdx(infos[frIdx].getIndex());
    	        
                // Shifts the frame's segment-local time into the combined timeline.
                idxI.setT(idxI.getT() + offsetT);
                vTotalFrameIdx.add(idxI);
                
    	        if (idxI.getType() == HyperDefine.kHFrameType_Shot) {
                    hasShot = true;
                    
                    vShotTime.add(idxI.getT());
                    vShotTimeIdx.add(vTotalFrameIdx.size() - 1);
                }
            }

            if (!hasShot) {
                vShotTime.add(offsetT);
                // A segment without a Shot frame uses its start offset as its shot time. size -
                // frameIdxs.length is the combined index of that segment's first frame.
                vShotTimeIdx.add(vTotalFrameIdx.size() - frameIdxs.length);
            }
            
            HyperFrameIndex cutIdx = vTotalFrameIdx.lastElement();
            vCutTime.add(cutIdx.getT());
            vCutTimeIdx.add(vTotalFrameIdx.size() - 1);
            
            // cutIdx.getT() already includes offsetT, so subtracting it gives the segment's own
            // span. The offset advances by the larger of the requested cut time and that span.
            // From offset 0 with segCutTime 2.5, a last frame at 3.0 moves the offset to 3.0, and
            // a last frame at 2.0 moves it to 2.5.
            offsetT += Math.max(segCutTime[segIdx], cutIdx.getT() - offsetT);
    	}

    	Logger2.verbose("gpuimage_j", "sht len:" + vShotTime.size());
    	Logger2.verbose("gpuimage_j", "cut len:" + vCutTime.size());
        
    	Logger2.verbose("gpuimage_j", "size of frame array size:" + vTotalFrameIdx.size());
    	
    	//  add Tail to array
        mVideoLengthWithoutTail = vTotalFrameIdx.lastElement().getT();
        mVideoLength = mVideoLengthWithoutTail;
        
        // Average spacing between frames. For example, a length of 10.0 over 11 frames gives a
        // step of 1.0.
        double step = mVideoLengthWithoutTail / (vTotalFrameIdx.size() - 1);
    	
        // Set to the count before any tail frames are appended, which is one past the last segment
        // frame.
        mTailIdx = vTotalFrameIdx.size();
        for (double delta = 0; delta > step / 2; delta -= step) {
            HyperFrameIndex tailIdx = vTotalFrameIdx.lastElement();
            HyperFrameIndex newIdx = new HyperFrameIndex();
            newIdx.setType(HyperDefine.kHFrameType_Tail);
            newIdx.setT(tailIdx.getT() + step);
            newIdx.setIdx(tailIdx.getIdx());
            
            vTotalFrameIdx.add(newIdx);
            mVideoLength = newIdx.getT();
        }
        // Pins the final frame's time to the untailed length plus kHyperTailDuration.
        vTotalFrameIdx.lastElement().setT(mVideoLengthWithoutTail + kHyperTailDuration);
        
        Logger2.verbose("gpuimage_j", "size of frame array with tail:" + vTotalFrameIdx.size());
        
        mTotalLength = vTotalFrameIdx.size();
        mFrameArr = vTotalFrameIdx.toArray(new HyperFrameIndex[vTotalFrameIdx.size()]);
        
        // One entry per recorded shot. vCutTime and vSegStartTime hold one entry per segment, so
        // both counts must match for elementAt below.
        final int segLen = vShotTime.size();
        
        mShotTime = new double[segLen];
        mShotTimeIdx = new int[segLen];
        mSegCutTime = new double[segLen];
        mSegCutTimeIdx = new int[segLen];
        
        mSegStartTime = new double[segLen];
        
        for (int i = 0; i < segLen; ++i) {
            mShotTime[i] = vShotTime.elementAt(i);
            mShotTimeIdx[i] = vShotTimeIdx.elementAt(i);
            
            mSegCutTime[i] = vCutTime.elementAt(i);
            mSegCutTimeIdx[i] = vCutTimeIdx.elementAt(i);
            
            mSegStartTime[i] = vSegStartTime.elementAt(i);
        }
        
        // Starts at the first Shot frame and takes up to five frames, each more than 0.3 later
        // than the previous pick. It stops at a Cut frame or at the end. With a shot at 0 and
        // frames every 0.25 it picks 0, 0.5, 1.0, 1.5 and 2.0.
        Vector<Double> vGifTimestamp = new Vector<Double>();
        Vector<Integer> vGifIdx = new Vector<Integer>();
        for (int i = 0; i < mFrameArr.length; ++i) {
            if (mFrameArr[i].getType() != HyperDefine.kHFrameType_Shot) {
                continue;
            }
            
                
            vGifIdx.add(i);
            vGifTimestamp.add(mFrameArr[i].getT());
            
            int gifCount = 1;
            HyperFrameIndex lastGifFrame = mFrameArr[i];
            
            i++;
            while (i < mFrameArr.length) {
                if (gifCount >= 5) {
                    break;
                }
                
                if (mFrameArr[i].getT() - lastGifFrame.getT() > 0.3) {
                    lastGifFrame = mFrameArr[i];
                    
                    vGifIdx.add(i);
                    vGifTimestamp.add(mFrameArr[i].getT());
                    gifCount++;
                }
                
                // The Cut test runs after the pick test, so the Cut frame itself can be picked.
                if (mFrameArr[i].getType() == HyperDefine.kHFrameType_Cut) {
                    break;
                }
                
                i++;
            }
            
            // Ends the outer loop, so only the first Shot frame starts a gif run.
            break;
        }
        
        mGifIdx = vGifIdx.toArray(new Integer[vGifIdx.size()]);
        mGifTimestamp = vGifTimestamp;
    }
}

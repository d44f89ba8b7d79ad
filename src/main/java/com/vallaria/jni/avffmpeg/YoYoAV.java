/*
 * Wraps a native media and image-processing library behind one Java class. The library is loaded
 * and native_init called once, then native_setup is called for each instance. Most members are
 * direct native declarations. The Java code around them packs frame and conversion settings into
 * int or double arrays, copies read results back into FrameDataInfo, and serializes two groups of
 * native calls behind static locks. Native code calls back through postEventFromNative, which
 * queues a message on the instance's handler, and through dataEventFromNative, which calls the
 * registered listener directly; a process-wide instance comes from getYoYoAV.
 */
package com.vallaria.jni.avffmpeg;

import android.graphics.Bitmap;

import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameIndex;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;
import com.vallaria.jni.avffmpeg.HyperShot.HyperRushesInfo;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Vector;

import re.vilo.framework.log.Logger2;

public class YoYoAV {
    private static final String TAG = "YoYoAV";

    /**
     * The event handler reads this through getNativeContext and discards queued messages while it
     * is 0.
     */
    private int mNativeContext;  // accessed by native methods
    /**
     * Read only when the constructor passes it to native_setup, so setLogLevel affects only
     * instances created afterward; to change the level of the shared instance, call it before the
     * first getYoYoAV.
     */
    private static int mLogLevel = 2;
    private YoYoAvNativeEventHandler mEventHandler;
    private YoYoAVEventListener mListener;

    /**
     * Monitor for generateCvNeuralNetworkSy, cvnnFilterSy and destroyCvNeuralNetworkSy; because it
     * is static, those calls are serialized across all instances, not per instance.
     */
    private static final Integer cvNeuralLock = 0;
    /**
     * Monitor for the five cdCache*Syn wrappers, static and so shared by every instance.
     */
    private static final Integer cdCacheLock = 0;

    static {
        // Runs once when the class initializes, before any instance exists; native_init must
        // follow the load because it is itself a native method.
        System.loadLibrary("yoyoav_ffmpeg");
        native_init();
    }
    /**
     * Weak references to constructed instances, so the list never keeps an instance reachable; the
     * constructor prunes entries that were collected or have no event handler.
     */
    private static Vector<Object> mNativeContexts = new Vector<>();
    public YoYoAV() {
        // Bound to the constructing thread's looper, or to the main looper as a fallback; if
        // neither exists it is null and postEventFromNative drops this instance's events.
        mEventHandler = YoYoAvNativeEventHandler.createYoYoAvNativeEventHandler(this);
        // postEventFromNative and dataEventFromNative cast their refRef argument back to
        // WeakReference<YoYoAV>, the form passed here; a callback that arrives after this instance
        // is collected finds null and is dropped.
        native_setup(new WeakReference<YoYoAV>(this),mLogLevel);

        mNativeContexts.add(new WeakReference(this));
        Logger2.error(TAG, "add  mNativeContexts: "+mNativeContext + "  count:" + mNativeContexts.size());

        // drop the newest instance that has already been collected
        for(int iTemp = mNativeContexts.size() - 1; iTemp >= 0; iTemp--) {
            YoYoAV ap = ((WeakReference<YoYoAV>) mNativeContexts.get(iTemp)).get();

            if(ap == null || ap.mEventHandler == null) {
                Logger2.errorFromCaller("mNativeContexts == null, index: " + iTemp);

                mNativeContexts.remove(iTemp);
                break;
            }
        }
    }

    /**
     * The holder's static initializer runs on the first call only, and the JVM runs it once and
     * thread-safely, so every caller gets the same lazily built instance.
     */
    public static YoYoAV getYoYoAV() {
        return YoYoAVHolder.instance;
    }

    @Override
    protected void finalize() {
        native_finalize();
    }

    public static void setLogLevel(int level) {
        mLogLevel = level;
    }

    // JNI
    private native void native_finalize();

    public native int flushCameraContShootData();

    private native int seekWithOneIndex(double seek_time, int type);

    public native void calcOpticalFlow(byte[] gray1, byte[] gray2, int nWidth,
                                     int nHeight, float[] flow, int flowStride);

    public native void fbFixOF(float[] vx, float[] vy, int nx, int ny,
                                     int iterations);

    public native void vectorWarp(float[] flow, int nx, int ny, float damping,
                                     float[] triangles_array, int triangle_array_stride);

    public native void mergeMapVecForGPU(float[] mapX, float[] mapY, int width, int height,
                                     byte[] mask, float[] output, int stride);

    /**
     * Only the public overload below calls this, and it always passes 0 for compressionID.
     */
    private native int initFileMuxer(FileFormatDescriptor fileFormatDescriptor, int effectID, int compressionID);

    public int initFileMuxer(FileFormatDescriptor fileFormatDescriptor, int effectID) {
        return initFileMuxer(fileFormatDescriptor, effectID, 0);
    }

    public native int mixMultiWavFile(String[] i_wav_path, String o_wav_path, int num_file, float recordScale);

    private native void drawStickerOnCanvas(byte[] input_rgba, int width, int height,
                                    byte[] input_sticker, int stk_width, int stk_height,
                                    float[] srcPts, float alpha
                                    );

    public native void getFaceZoneAvgAndStd(int[] rgba, int[] segment_mask, int width, int height, double[] ret_state);

    public native void makeNoiseImageARGB(int[] pixelArray, int width, int height, float noise_amount);

    public native int getAudioFadeData(double st, double et, double fi, double fo, byte[] inputData, int length);

    public native void initSlomos(int slot_num);

    public native void setSlomoSize(int boxid, int width, int height);

    public native void destroyAllSlomos();

    public native HyperRushesInfo generateRushes(int[] input_colors, int num_color);
    public native boolean cropAndSaveNativeCameraData(int id, byte[] data, int off, int len, int crop_top, int crop_bottom);

    public native byte[] loadNativeCameraData(int id, int inSize, byte[] a_key);

    public native boolean saveNativeCameraData(int id, byte[] data, int len);

    public native void freeNativeCameraData(int id);

    public native void getAtmsphere(int[] pixels, int[] atmsphereMap, int w, int h, int division, double[] state);

    public native void getBackgroundSegment(byte[] y, int width, int height, byte[] output_segment, int num_segment);

    public native void getDominantColor(int[] rgba, int width, int height, int[] color, double[] coverage, int[] priority, int num_color, int flag);
    public native void colorTransfer(byte[] rgba, int width, int height, ByteBuffer colorTransferBuffer);
    public native void colorTransferRGBA(byte[] rgba, int width, int height, ByteBuffer colorTransferBuffer);
    public native void colorTransferWithBuffer(ByteBuffer rgbaByteBuffer, int width, int height, ByteBuffer colorTransferBuffer);
    public native void getHeadSegment(byte[] rgb, byte[] gray, int width, int height, float[] initial_box, int box_width, int box_height, float[] used_box);
    public native int convertByteToColor(byte[] input_arr, int input_size, int[] colors);



    public native void scalePlane(byte[] src, int src_stride, int src_width, int src_height, byte[] dst, int dst_stride, int dst_height);
    public native void i420Scale(byte[] input_i420, int input_width, int input_height,
                                  byte[] output_i420_dst, int output_width, int output_height
    );
    public native void i420ToARGB(byte[] input_i420, int width, int height, int[] argb);
    public native void i420ToARGBByte(byte[] input_i420, int width, int height, byte[] argb);
    public native void i420ToARGBWithSize(byte[] input_i420, int width, int height, int[] argb, int dis_width, int dis_height);

    public native void circumcircle(float[] data, int len, int dim, float[] output_circle);
    public native void smoothPath(double[] data, int num_pts, double alpha, double tol);
    public native ArrayList<HyperFrameInfo> getNutSamples();
    public native int getNutSamplesNum();

    //video edit
    public native void initClipper(ArrayList<HyperFrameInfo> frames);
    public native void destroyClipper();
    public native ArrayList<HyperFrameIndex> getPreviewFromImport(int[] indices);
    public native void processSamaplesFromImport();
    public native void finishImport();
    public native int getNumberOfImprotFrames();
    public native int writeImprotVideoData(byte[] video_data_bytes, int length, double duration, double[] dataParm);
    public native FileFormatDescriptor getInputFileFormat();

    public native String[] getShader(int index, double [] fps);
    public native int getPlayState();
    public native void setPlaySpeed(double playspeed);

    public native int initCameraContShoot(String tempPath, String MP4FilePath, int video_fps, double idle_fps, double default_duration, double maxPeakSculpture);

    public native int writeCameraContShootPicData(byte[] jpg_data, int jpg_length, double timestamp_in_second, double[] status_param, byte[] depth_data, int depth_data_length);
    public native int releaseCameraContShoot();

    private native int startReadingFrame();
    private native int pauseReadingFrame();
    private native int seekReadingFrame(double seekTime);
    public native int stopReadingFrame();
    private native int readOneAudioFrame(byte[] audioFrame, int[] parm_data);
    public native int readFrameDataFromCache(byte[] out_buffer, int offset, int output_buffer_size);

    private native int readOneVideoFrame(byte[] videoFrame, int[] parm_data);
    private native int readOneVideoFrameInfo(byte[] videoFrame, int[] parm_data);

    private native int readOneFrameAfterTimeStamp(byte[] frame, int[] parm_data);
    public native int initFileDeMuxer(String videoFile, int idx_source_channel);
    public native void deinitFileDeMuxer();
    public native void deinitFileMuxer();

    private native void native_setup(Object video_this,int loglevel);

    public native int writeOneFrame(byte[] frame, int length, int type, ByteBuffer dstByteBuffer);

    public native int jniCropAndAppendYuvImage(ByteBuffer yuvBuffer, byte[] data, int width, int height, int cropTop, int cropBottom);

    public native ByteBuffer jniNewByteArray(int size);
    public native void jniFreeByteArray(ByteBuffer jniByteArray);
    public native void jniClearByteArray(ByteBuffer jniByteArray);
    public native int jniReadBytes(ByteBuffer jniByteArray, byte[] out_buffer, int offset, int length, int dstOffset);
    public native ByteBuffer jniBytesPtr(ByteBuffer jniByteArray);
    public native int jniAppendBytes(ByteBuffer jniByteArray, byte[] data, int offset, int length);

    private native int readOneFrame(byte[] dstFrame, int[] parm_data);

    public native void flushOutputFile();

    /**
     * Writes without calling the duration, rotation and key-frame setters that the FrameDataInfo
     * overload calls first.
     */
    public int writeOneFrame(byte[] frame, int length, int type) {
        return writeOneFrame(frame,length,type, null);
    }

    /**
     * The three private setters push this frame's duration, rotation with horizontal flip, and
     * key-frame flag into native state before the write. The write then sends mDataLen bytes of
     * the frame tagged with mDataType.
     */
    public int writeOneFrame(byte[] frame, FrameDataInfo frameDataInfo, ByteBuffer dstByteBuffer) {
        setCurrFrameDuration(frameDataInfo.getmDuration());
        setCurrFrameRotate(frameDataInfo.getmRotate(), frameDataInfo.ismFlipHorizontal());
        setCurrIsFrame(frameDataInfo.isKeyFrame());
        return writeOneFrame(frame, frameDataInfo.getmDataLen(), frameDataInfo.getmDataType(), dstByteBuffer);
    }

    public int writeOneFrame(byte[] frame, FrameDataInfo frameDataInfo) {
        return writeOneFrame(frame, frameDataInfo, null);
    }

    /**
     * These four overloads differ only in the data type passed to the private dispatcher. With a
     * nonzero flag, all of them go to readOneFrameAfterTimeStamp and the type is ignored.
     */
    public int readOneFrame(byte[] frame, FrameDataInfo frameDataInfo, int flag) {
        return readOneFrame(frame, frameDataInfo, flag, YoYoAVDefine.DATA_TYPE_VIDEO_AND_AUDIO);
    }
    public int readOneAudioFrame(byte[] frame, FrameDataInfo frameDataInfo, int flag) {
        return readOneFrame(frame, frameDataInfo, flag, YoYoAVDefine.DATA_TYPE_AUDIO);
    }
    public int readOneVideoFrame(byte[] frame, FrameDataInfo frameDataInfo, int flag) {
        return readOneFrame(frame, frameDataInfo, flag, YoYoAVDefine.DATA_TYPE_VIDEO);
    }
    public int readOneVideoFrameInfo(byte[] frame, FrameDataInfo frameDataInfo, int flag) {
        return readOneFrame(frame, frameDataInfo, flag, YoYoAVDefine.DATA_TYPE_VIDEO_INFO);
    }

    /**
     * Builds a 20-int parameter block. Slots 10 to 14 carry destination width, height, rotation,
     * flip as 1 or 0, and destination pixel format; slots 15 to 17 are time-window slots left at
     * 0; slots 18 and 19 carry the crop origin. After the native read, slots 0 to 3 are copied
     * back as data length, data type, duration and last-frame flag.
     */
    private int readOneFrame(byte[] frame, FrameDataInfo frameDataInfo, int flag, int type) {
        // Stays -1 when flag is 0 and type matches none of the four DATA_TYPE constants. In that
        // case frameDataInfo is still overwritten with the zeros left in slots 0 to 3.
        int res = -1;
        int[] parm_data = new int[20];

        parm_data[10]       = frameDataInfo.getmDstWidth();
        parm_data[11]       = frameDataInfo.getmDstHeight();
        parm_data[12]       = frameDataInfo.getmRotate();
        parm_data[13]       = frameDataInfo.ismFlipHorizontal() ? 1:0;
        parm_data[14]       = frameDataInfo.getmDstFrameFmt();

        parm_data[15]       = 0;
        parm_data[16]       = 0;
        parm_data[17]       = 0;

        parm_data[18]       = frameDataInfo.getmCropX();
        parm_data[19]       = frameDataInfo.getmCropY();

        // Flag 0 picks the native reader by type; any other flag uses readOneFrameAfterTimeStamp.
        if(0 == flag) {
            if(YoYoAVDefine.DATA_TYPE_AUDIO == type) {
                res = readOneAudioFrame(frame,parm_data);
            } else if( YoYoAVDefine.DATA_TYPE_VIDEO == type ) {
                res = readOneVideoFrame(frame,parm_data);
            } else if( YoYoAVDefine.DATA_TYPE_VIDEO_AND_AUDIO == type ) {
                res = readOneFrame(frame,parm_data);
            } else if( YoYoAVDefine.DATA_TYPE_VIDEO_INFO == type) {
                res = readOneVideoFrameInfo(frame, parm_data);
            }
        } else {
            res = readOneFrameAfterTimeStamp(frame, parm_data);
        }

        frameDataInfo.setmDataLen(parm_data[0]);
        frameDataInfo.setmDataType(parm_data[1]);
        // Slot 2 holds whole milliseconds, converted here to seconds; for example 40 becomes 0.04.
        frameDataInfo.setmDuration((double)parm_data[2]/1000.0d);
        frameDataInfo.setLastFrame(parm_data[3]);
        return res;
    }

    /**
     * Uses the same parameter block as the private reader, but slots 15 to 17 carry start time,
     * end time and new duration, converted from seconds to truncated milliseconds (1.2345 becomes
     * 1234). The crop slots 18 and 19 stay 0, and with flag 0 it always uses the combined audio
     * and video reader.
     */
    public int readOneFrame(byte[] frame, FrameDataInfo frameDataInfo, int flag, double new_duration, double start_time, double end_time) {
        int res = -1;
        int[] parm_data = new int[20];

        parm_data[10]       = frameDataInfo.getmDstWidth();
        parm_data[11]       = frameDataInfo.getmDstHeight();
        parm_data[12]       = frameDataInfo.getmRotate();
        parm_data[13]       = frameDataInfo.ismFlipHorizontal() ? 1:0;
        parm_data[14]       = frameDataInfo.getmDstFrameFmt();

        parm_data[15]       = (int)(1000.0d * start_time);
        parm_data[16]       = (int)(1000.0d * end_time);
        parm_data[17]       = (int)(1000.0d * new_duration);

        if(0 == flag) {
            res = readOneFrame(frame,parm_data);
        } else {
            res = readOneFrameAfterTimeStamp(frame,parm_data);
        }

        frameDataInfo.setmDataLen(parm_data[0]);
        frameDataInfo.setmDataType(parm_data[1]);
        frameDataInfo.setmDuration((double)parm_data[2]/1000.0d);
        frameDataInfo.setLastFrame(parm_data[3]);
        return res;
    }

    //seek
    public int seekAudioFrame(double seekTime) {
        // Index type 1 here and 0 in seekVideoFrame match DATA_TYPE_AUDIO and DATA_TYPE_VIDEO.
        return seekWithOneIndex(seekTime, 1);
    }

    public int seekVideoFrame(double seekTime) {
        return seekWithOneIndex(seekTime, 0);
    }

    public boolean isPlaying() {
        // 4 is the DEMUX_STATE_RUNNING value; every other state, including paused and seek, counts
        // as not playing.
        return getPlayState() == 4;
    }

    /**
     * Package-private so that YoYoAvNativeEventHandler can check for a zero context before
     * handling a message.
     */
    int getNativeContext() {
        return mNativeContext;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null makes
     * dataEventFromNative drop its data.
     */
    public void setDataEventListener(YoYoAVEventListener listener) {
        mListener = listener;
    }

    /**
     * Called from native code with the weak reference given to native_setup. The event is queued
     * on the handler's looper thread, so it is handled asynchronously, and it is dropped if the
     * instance was collected or has no handler.
     */
    private static void postEventFromNative(Object refRef, int what, int arg1, int arg2, Object obj) {
        YoYoAV ap = ((WeakReference<YoYoAV>) refRef).get();

        if (ap == null || ap.mEventHandler == null) {
            Logger2.errorFromCaller("ap == null || ap.mEventHandler == null");
            return;
        }

        YoYoAvNativeEventHandler.sendMessage(ap.mEventHandler, what, arg1, arg2, obj);
    }

    /**
     * Unlike postEventFromNative, this runs the listener synchronously on whatever thread invoked
     * the callback, and passes buf straight through.
     */
    private static void dataEventFromNative(Object refRef, int msg, final byte[] buf, int width, int height,
                                            double duration, int coolFrameLevel) {
        final YoYoAV ap = ((WeakReference<YoYoAV>) refRef).get();

        if (ap == null || ap.mListener == null) {
            Logger2.errorFromCaller("ap == null || ap.mListener == null");
            return;
        }

        ap.mListener.OnReadRawData(msg, buf, width, height, duration, coolFrameLevel);
    }

    private native static void native_init();

    /**
     * Packs conversion settings into the 20-slot double array taken by the natives that have a
     * dataParm parameter. Slots 0 to 4 hold input size, crop and pad; 5 holds rotation; 6 holds
     * milliVal; 7 holds mirror as 1 or 0; 8 to 10 hold output crop and pad; 11 to 13 hold output
     * size and stride; 14 holds output_height_vga; 15 holds out_fmt; 16 to 19 stay 0.
     */
    public static double[] getDataParm(int width, int height,
                                             int inputCropLeft, int inputCropRight, int padInput,
                                             double rotate, double milliVal, boolean isMirror,
                                             int outputCropLeft, int outputCropRight, int padOutput,
                                             int output_width, int output_height, int stride, int output_height_vga,
                                             int out_fmt) {
        double[] dataParm = new double[20];

        dataParm[0] = width;
        dataParm[1] = height;
        dataParm[2] = inputCropLeft;
        dataParm[3] = inputCropRight;
        dataParm[4] = padInput;

        dataParm[5] = rotate;
        dataParm[6] = milliVal;

        dataParm[7] = isMirror ? 1d : 0d;

        dataParm[8]  = outputCropLeft;
        dataParm[9]  = outputCropRight;
        dataParm[10] = padOutput;

        dataParm[11] = output_width;
        dataParm[12] = output_height;
        dataParm[13] = stride;

        dataParm[14] = output_height_vga;
        dataParm[15] = out_fmt;

        Logger2.verbose("YoYoAV",
                "  srcWidth :" + width
                        + "  srcHeight :" + height
                        + "  dstCropX :" + outputCropLeft
                        + "  dstCropY :" + outputCropRight
                        + "  rotate :" + padOutput
                        + "  stride :" + stride
                        + "  sliceHeight :" + output_height_vga
                        + "  dstWidth :" + output_width
                        + "  dstHeight :" + output_height
                        + "  srcFormat :" + out_fmt);

        return dataParm;
    }

    public int convertToI420(byte[] inputData, double[] dataParm, byte[] outputData) {
        return convertToI420(inputData, dataParm, outputData, null);
    }
    public native int convertToI420(byte[] inputData, double[] dataParm, byte[] outputData, ByteBuffer dstNavi);

    //生成视频
    private native void setCurrFrameDuration(double frame_duration);
    private native void setCurrFrameRotate(int rotate, boolean isMirror);
    private native void setCurrIsFrame(int isFrame);

    public native int mergeFile(String[] inputs, String output,
                                double[] originStartTimes,
                                double[] originEndTimes,
                                int[] muxType);

    public native int processNV21VGABufTo720(byte[] inputData, double[] dataParm, byte[] outputData,boolean NV21);
    @Deprecated
    public native int processI420(byte[] inputData, double[] dataParm, byte[] outputData);
    @Deprecated
    public native int processNV12ToI420(byte[] inputData, double[] dataParm, byte[] outputData);

    private native ByteBuffer generateCvNeuralNetwork(byte[] baImage, int width, int height, int stride);
    private native void cvnnFilter(ByteBuffer cvNeuralNetwork, byte[] baImageY, int width, int height, byte[] baScores);
    private native void destroyCvNeuralNetwork(ByteBuffer cvNeuralNetwork);
    /**
     * The three Sy wrappers are the only callers of their private natives, so every network
     * create, filter and destroy goes through cvNeuralLock. The ByteBuffer returned here is the
     * value the other two wrappers take as cvNeuralNetwork.
     */
    public ByteBuffer generateCvNeuralNetworkSy(byte[] baImage, int width, int height, int stride) {
        synchronized (cvNeuralLock) {
            return generateCvNeuralNetwork(baImage, width, height, stride);
        }
    }

    public void cvnnFilterSy(ByteBuffer cvNeuralNetwork, byte[] baImageY, int width, int height, byte[] baScores) {
        synchronized (cvNeuralLock) {
            cvnnFilter(cvNeuralNetwork, baImageY, width, height, baScores);
        }
    }

    public void destroyCvNeuralNetworkSy(ByteBuffer cvNeuralNetwork) {
        synchronized (cvNeuralLock) {
            destroyCvNeuralNetwork(cvNeuralNetwork);
        }
    }

    //3D 人脸
    public native ByteBuffer  hhfaceCreate( );
    public native void hhfaceDestroy( ByteBuffer face );
    public native void hhfaceReset( ByteBuffer face );
    public native void hhfaceLoadModel( ByteBuffer face, String modelFile, String uvFile );
    public native void hhfaceTrack( ByteBuffer face, byte[] yuvData, int width, int height, int stride );
    public native void hhfaceTrackChn( ByteBuffer face, byte[] yuvData, int width, int height, int stride, int rotate );
    public native int hhfaceGetFaceNum( ByteBuffer face );
    public native void hhfaceGetFaceLandmarks( ByteBuffer face, double[] landmarks, int faceId );
    public native void hhfaceGetFaceBounds( ByteBuffer face, double[] bounds, int faceId );
    public native void hhfaceTransform( ByteBuffer face, double[] bounds, int[] output_dataY, int stride );
    public native int hhfaceContainFaces(ByteBuffer face, Bitmap bitmap, int rotateDegrees, int num);
    public native ByteBuffer  hhfaceKFCreate();
    public native void hhfaceKFDestroy( ByteBuffer kf );
    public native void hhfaceKFReset( ByteBuffer kf );
    public native void hhfaceKFFilter( ByteBuffer kf, double[] data_points, int size);
    //3D 人脸

    public native void blendWithBlack(int[] pixelArray, int width, int height, int center, float radius);
    public native void hhfaceTrackWithJNIByte(ByteBuffer face, ByteBuffer byteBufferYUV, int width, int height, int stride);
    //TrackerBox
    public native ByteBuffer  newTracker();
    public native void destroyTracker(ByteBuffer tracker);
    private native int cdCacheOpen(String cacheFileName, int readIndex, int chunkSize, int cacheSize, boolean autoAddFiles);
    private native int cdCacheClose();
    private native int cdCacheAddFile(byte[] data, int off, int len);
    private native int cdCacheEraseFileChunk(int chunkIndex);
    private native int cdCacheReadFile(byte[] readData, int off, int readDataSize);

    /**
     * As with the network wrappers, these five are the only callers of their private cdCache
     * natives, so open, add, erase, read and close are serialized across threads and instances by
     * cdCacheLock.
     */
    public int cdCacheOpenSyn(String cacheFileName, int readIndex, int chunkSize, int cacheSize, boolean autoAddFiles) {
        synchronized (cdCacheLock) {
            return cdCacheOpen(cacheFileName, readIndex, chunkSize, cacheSize, autoAddFiles);
        }
    }

    public int cdCacheCloseSyn() {
        synchronized (cdCacheLock) {
            return cdCacheClose();
        }
    }

    public int cdCacheAddFileSyn(byte[] data, int off, int len) {
        synchronized (cdCacheLock) {
            return cdCacheAddFile(data, off, len);
        }
    }

    public int cdCacheEraseFileChunkSyn(int isDelete) {
        synchronized (cdCacheLock) {
            return cdCacheEraseFileChunk(isDelete);
        }
    }

    public int cdCacheReadFileSyn(byte[] readData, int off, int readDataSize) {
        synchronized (cdCacheLock) {
            return cdCacheReadFile(readData, off, readDataSize);
        }
    }

    public native float track(ByteBuffer tracker,byte[] NV21Data,int width,int height,float[] sliceY,float[] sliceX);
    public native void setScaleFactor(ByteBuffer tracker,float scaleFactor);
    public native void resetTracker(ByteBuffer tracker);
    public native int yuv420ToRGBA(final byte[] bytes_data, int width, int height, final byte[] bytes_p, int stride_align, int fourth_channel);
    public native void hhToolsCopyPlane(final byte[] src, int np, int spd, final byte[] dst, int ndp, int dpd, int width, int height);

}

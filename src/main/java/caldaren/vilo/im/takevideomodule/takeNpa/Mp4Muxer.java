/*
 * Wraps a native YoYoAV file muxer that writes an mp4 with one video and one audio stream. Live
 * use is start, then writeVideoFrame for each video frame or audio buffer, then stop to flush and
 * close the file. Offline, muxFile builds the file from a raw frame file and a raw audio file
 * through addAudioTrack and addVideoTrack. Setters must run before start, because
 * buildFormatDescriptor copies the filename and sizes into the native setup only there. start,
 * writeVideoFrame and stop lock on this and share initialized and muxer, while the offline track
 * readers do not lock.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.graphics.Bitmap;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;

import com.vallaria.common.record.AudioConfig;
import com.vallaria.common.util.FileAccessManager;
import com.vallaria.common.util.ImageUtils;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;
import com.vallaria.jni.avffmpeg.YoYoAvUtils;
import com.vallaria.jni.avffmpeg.YoYoAvUtils.IDecoderListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.utils.BitmapUtil;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;

/**
 * mp4 muxer
 */
public class Mp4Muxer {

    /**
     * Each appendTagSuffix call appends again, so the tag grows with every call.
     */
    private String logTag = "Mp4MuxManager_";
    private int inputWidth = 640; // input frame width
    private int inputHeight = 480; // input frame height
    private int width = 480; // the final video width
    private int height = 640; // the final video height
    private String filename; // video file path
    /**
     * True from a successful initFileMuxer until stop succeeds; writeVideoFrame and stop refuse to
     * work while it is false.
     */
    private boolean initialized = false;
    /**
     * Null except between start and stop; getMuxer throws IllegalStateException when it is null,
     * and every caller catches that.
     */
    private YoYoAV muxer = null;
    private String videoPath = "";
    private String audioPath = "";
    /**
     * Used only by addVideoTrack to space frame timestamps 1/fps apart; the native descriptor
     * takes CameraConfig.fpsDefault instead.
     */
    private double fps = 30.0d;
    /**
     * muxFile passes this to addAudioTrack, which stops reading audio once the file position
     * passes this many seconds.
     */
    private double videoDuration = 0.0d;
    /**
     * addVideoTrack counts this down to zero, so it must be set again before another muxFile.
     */
    private int videoFrameNum = 0;
    private int inputFrameFmt = 8;
    private String picPath = "";
    /**
     * Reused for every live video frame: start sets its destination size, and writeVideoFrame
     * refills the other fields under the lock.
     */
    private FrameDataInfo frameInfo = new FrameDataInfo();

    /**
     * Leaves logTag without a suffix; NpaRecorder appends one afterwards.
     */
    Mp4Muxer() {
    }

    public Mp4Muxer(String logTagSuffix) {
        appendTagSuffix(logTagSuffix);
    }

    public void setFilename(String filename) {
        this.filename = filename;

        Logger2.verbose(logTag, " filename: " + this.filename);
    }

    public void appendTagSuffix(String logTagSuffix) {
        logTag += logTagSuffix;
    }

    public void setInputHeight(int inputHeight) {
        this.inputHeight = inputHeight;
    }

    public void setInputWidth(int inputWidth) {
        this.inputWidth = inputWidth;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public YoYoAV getMuxer() {
        if (muxer == null) {
            throw new IllegalStateException("Mp4MuxManager error, Invalid YoYoAV!");
        }
        return muxer;
    }

    /**
     * Always builds a fresh YoYoAV and stores it in the field.
     */
    private YoYoAV createMuxer() {
        muxer = null;
        muxer = new YoYoAV();
        return muxer;
    }

    /**
     * Returns -1 if already started, no filename is set, or setup throws; then initialized stays
     * false if the throw came before it was set. Otherwise returns 0.
     */
    public int start() {
        try {
            int ret = 0;
            synchronized (this) {
                if (initialized || SystemInfoUtils.isEmpty(filename)) {
                    Logger2.error(logTag, "Codec was running, isInitYoYoAvCodec:" + initialized
                            + " or filename:" + filename);
                    return -1;
                }

                createMuxer();

                // A throw here leaves muxer set but initialized false, so a later start builds a
                // new instance.
                getMuxer().initFileMuxer(buildFormatDescriptor(), 0);

                initialized = true;

                frameInfo.setmDstWidth(width);
                frameInfo.setmDstHeight(height);
                frameInfo.setmDataType(0);
            }
            return ret;

        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
        return -1;
    }

    int writeVideoFrame(byte[] yuvData, int dataLen, int dataType, double duration,
                        int rotate, ByteBuffer outbuf, boolean flipHorizontal) {

        return writeVideoFrame(yuvData, dataLen, dataType, duration, rotate, outbuf, 0, flipHorizontal);
    }

    /**
     * dataType 0 sends a video frame with its timing, rotation, flip and key-frame flag through
     * frameInfo, and dataType 1 passes only the length. Any other type writes nothing and returns
     * -1. The live callers pass null data and put the frame in outbuf.
     */
    int writeVideoFrame(byte[] yuvData, int dataLen, int dataType, double duration,
                        int rotate, ByteBuffer outbuf, int isKeyFrame, boolean flipHorizontal) {
        try {
            int ret = -1;

            synchronized (this) {
                if (!initialized) {
                    Logger2.error(logTag, "Codec was stoped");
                    return ret;
                }

                if (dataType == 0) {

                    frameInfo.setmFlipHorizontal(flipHorizontal);
                    frameInfo.setmDataLen(dataLen);
                    frameInfo.setmDuration(duration);
                    frameInfo.setmDataType(dataType);
                    frameInfo.setmRotate(rotate);
                    frameInfo.setIsKeyFrame(isKeyFrame);

                    Logger2.verbose(logTag, "writeOneFrame video, duration: " + duration
                            + " rotate:" + rotate + " flipHorizontal:" + flipHorizontal);

                    ret = getMuxer().writeOneFrame(yuvData, frameInfo, outbuf);

                } else if (dataType == 1) {

                    ret = getMuxer().writeOneFrame(yuvData, dataLen, dataType, outbuf);
                }
            }
            return ret;

        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
        return -1;
    }

    /**
     * Returns -1 only when not started; a caught exception also yields 0. If flush or deinit
     * throws, muxer and initialized stay set.
     */
    public int stop() {
        try {
            synchronized (this) {
                if (!initialized) {
                    Logger2.error(logTag, "Codec was stoped");
                    return -1;
                }
                getMuxer().flushOutputFile();

                getMuxer().deinitFileMuxer();

                muxer = null;

                initialized = false;
            }
            return 0;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
        }
        return 0;
    }

    /**
     * The audio settings are fixed here, while the video size, input size and input format come
     * from the fields. The local named muxer is this descriptor, not the YoYoAV field.
     */
    private FileFormatDescriptor buildFormatDescriptor() {
        FileFormatDescriptor muxer = new FileFormatDescriptor();
        muxer.setFilename(filename);
        muxer.setFiletype("mp4");

        muxer.setSample(44100);
        muxer.setSamplecount(1024);
        // AudioConfig.bufferSize is only logged, not put into the descriptor.
        Logger2.verbose(logTag, "AudeioMinBufferSize: " + AudioConfig.bufferSize);
        muxer.setSamplefmt(1);
        muxer.setChannel(2);
        muxer.setChannelLayout(3);
        muxer.setIsaudioexist(1);

        muxer.setFps(CameraConfig.fpsDefault);
        muxer.setWidth(width);
        muxer.setHeight(height);
        muxer.setBitrate(CameraConfig.bufferSize);
        muxer.setFramefmt(4);
        muxer.setIsvideoexist(1);

        muxer.setInputWidth(inputWidth);
        muxer.setInputHeight(inputHeight);
        muxer.setInputFrameFmt(inputFrameFmt);

        muxer.setCropTop(0);
        muxer.setCropLeft(0);

        muxer.setVideoEncodeMode(1);

        return muxer;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setVideoDuration(double mVideoDuration) {
        this.videoDuration = mVideoDuration;
    }

    public void setVideoFrameNum(int mVideoFrameNum) {
        this.videoFrameNum = mVideoFrameNum;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setInputFrameFmt(int inputFrameFmt) {
        this.inputFrameFmt = inputFrameFmt;
    }

    /**
     * Order is start, audio, video, then stop, with progress reported at 20, 50, 90 and 100. Only
     * start() and the last track call decide the result, and addVideoTrack returns -1 only when it
     * throws, so an audio failure does not make this return false.
     */
    public boolean muxFile(IDecoderListener listener) {

        int ret = start();

        YoYoAvUtils.getInstance().sendDecoderProgress(listener, 20);

        // Tracks are added only after a successful start. stop runs either way, and after a start
        // that failed before setting initialized it only logs and returns -1.
        if (ret >= 0) {

            // Adds 0.5 seconds of silence padding, which at 0.021 per block comes to 24 blocks of
            // 4096 bytes.
            ret = addAudioTrack(audioPath, videoDuration, 0.5d);

            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 50);

            ret = addVideoTrack(videoPath);

            YoYoAvUtils.getInstance().sendDecoderProgress(listener, 90);
        }

        stop();

        YoYoAvUtils.getInstance().sendDecoderProgress(listener, 100);

        return ret >= 0;
    }

    /**
     * Reads frames of inputWidth*inputHeight*3/2 bytes (460800 for 640x480) until videoFrameNum
     * runs out or the file ends, stamping them 1/fps apart. When picPath is set, it also saves up
     * to five JPEG snapshots at the times in duration and copies the first one to the pa picture
     * path. At most one snapshot is taken per frame, so at 2 fps snapshots 0 to 4 come from the
     * frames at 0, 0.5, 1.0, 1.5 and 2.0 s.
     */
    private int addVideoTrack(String finalVideoPath) {

        try {

            double[] duration = new double[]{0.0d, 0.3d, 0.6d, 0.9d, 1.2d};
            int pic_index = 0;

            Logger2.verbose(
                logTag,
                "addVideoTrack  finalVideoPath:" + finalVideoPath + "  mVideoFrameNum: "
                        + videoFrameNum);
            RandomAccessFile rfile = FileAccessManager.getInstance().openFile(finalVideoPath, true);

            int frameLen = inputHeight * inputWidth * 3 / 2;
            byte[] frameData = new byte[frameLen];

            // This local sets only length, type and duration and goes through the two-argument
            // writeOneFrame; the frameInfo field is not used here.
            FrameDataInfo frameInfo = new FrameDataInfo();

            int readLen = 0;
            double current_duration = 0.0d;
            while (videoFrameNum > 0) {

                readLen = rfile.read(frameData, 0, frameData.length);
                // A short last read is still written, with its actual length.
                if (readLen <= 0) {
                    break;
                }

                frameInfo.setmDataLen(readLen);
                frameInfo.setmDataType(0);
                frameInfo.setmDuration(current_duration);

                getMuxer().writeOneFrame(frameData, frameInfo);

                if (pic_index < duration.length && !SystemInfoUtils.isEmpty(picPath)) {

                    if (current_duration >= duration[pic_index]) {

                        Bitmap bitmap = ImageUtils.toBitmap(frameData, inputWidth, inputHeight);

                        String saveJpgName = MediaFileSystem
                                .getGifFolderPath(picPath) + pic_index
                                + ".jpg";

                        Logger2.verbose(logTag, "addVideoTrack save pic index: " + pic_index
                                + "  saveJpgName: " + saveJpgName);

                        BitmapUtil.saveBitmap(bitmap, saveJpgName);
                        if (pic_index == 0) {
                            FileUtils.copyFile(saveJpgName, MediaFileSystem.getPaPicturePath(picPath));
                        }

                        pic_index++;
                    }
                }

                // The counter and the clock advance only for frames that were actually read.
                videoFrameNum--;
                current_duration += (1.0d / fps);
            }

        } catch (Exception e) {
            Logger2.logException(logTag, e);
            return -1;
        }

        return 0;
    }

    /**
     * Streams the raw audio file to the muxer in 4096-byte blocks until the read position passes
     * videoDuration, then appends silence blocks for audioDuration seconds at 0.021 each. Returns
     * 0 on success, -1 for an empty path, -105 for a missing file or an illegal argument, and -106
     * for any other failure.
     */
    public int addAudioTrack(String finalAudioPath, double videoDuration, double audioDuration) {

        try {
            Logger2.verbose(logTag, "finalAudioPath : " + finalAudioPath + "  videoDuration:  "
                    + videoDuration);

            if (SystemInfoUtils.isEmpty(finalAudioPath)) {
                Logger2.error(logTag, "isEmpty, finalAudioPath: " + finalAudioPath);
                return -1;
            }

            FileInputStream fis = new FileInputStream(new File(finalAudioPath));
            FileChannel fic = fis.getChannel();

            ByteBuffer bb = ByteBuffer.allocate(4096);
            if (bb.capacity() < 0) {
                Logger2.error(logTag, "addAudioTrack allocate audio buffer error");
                return 0;
            }

            int readRet = 0;
            while ((readRet = fic.read(bb)) > 0) {
                ((Buffer) bb).flip();
                // A short read is zero-filled up to capacity so every write is a full 4096 bytes;
                // a 1000-byte read writes 1000 audio bytes and 3096 zeros.
                Arrays.fill(bb.array(), bb.limit(), bb.capacity(), (byte) 0);

                getMuxer().writeOneFrame(bb.array(), bb.array().length, 1);

                ((Buffer) bb).clear();

                // bytes read so far, converted to seconds at 1411200 bit/s
                double dur = fic.position() * 1.0f * 8.0f / 1411200.0d;

                Logger2.debug(logTag, "addAudioTrack duration: " + dur
                        + "   videoDuration: " + videoDuration);

                // For a 10-second video and a long enough file, this trips after the 431st block,
                // at position 1765376, just past 1764000 bytes.
                if (dur > videoDuration) {
                    break;
                }
            }

            // repeat EOF padding silence data.

            double repeat_video = audioDuration;
            byte[] audo_sil = new byte[4096];
            for (int i = 0; i < audo_sil.length; i++) {
                audo_sil[i] = 0;
            }
            while (repeat_video > 0) {
                getMuxer().writeOneFrame(audo_sil, audo_sil.length, 1);
                repeat_video -= 0.021d;
            }

            fic.close();

            return 0;

        } catch (FileNotFoundException e) {
            Logger2.logException(logTag, e);
            return -105;
        } catch (IllegalArgumentException e) {
            Logger2.logException(logTag, e);
            return -105;
        } catch (Exception e) {
            Logger2.logException(logTag, e);
            return -106;
        }
    }
}

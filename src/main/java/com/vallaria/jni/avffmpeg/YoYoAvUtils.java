/*
 * Turns media files into decoded output through the native YoYoAV demuxer and the MPG123 decoder:
 * MP3 to WAV with trimming, looping and fades, MP4 audio tracks to WAV or memory, MP4 video to YUV
 * files or frame indexes, plus WAV fade passes and small image, hex and duration helpers. Most
 * decode methods follow one sequence: take the shared lock, call initFileDeMuxer, read the
 * FileFormatDescriptor, write a WavHeader for the target length, and loop over frames split by
 * data type (1 for audio, 0 otherwise). Each then writes the kept frames, reports progress and
 * ends with close and deinitFileDeMuxer. One eager singleton holds the single ReentrantLock, and
 * most decoding methods are also synchronized on that instance.
 */
package com.vallaria.jni.avffmpeg;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;

import com.vallaria.common.audio.FileManager;
import com.vallaria.common.audio.SampleConverter;
import com.vallaria.common.audio.WavHeader;
import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameInfo;
import com.vallaria.jni.mp3decoders.MPG123;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.SystemInfoUtils;

/**
 * 类说明  外部以avutils来调用解码接口。
 * 提供比较丰富的辅助功能，帮助使用者完成特定的复杂操作。
 */
public class YoYoAvUtils {
    private final static String TAG = "YoYoAvUtils";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one lock.
     */
    private static YoYoAvUtils ourInstance = new YoYoAvUtils();

    /**
     * Guards each decode from setup to teardown. Most methods take it near their start and release
     * it in a finally block, so an early return inside the try still releases it. Because it is
     * reentrant, a thread that already holds it can take it again.
     */
    private Lock mDecodeLock;

    /**
     * Returns the singleton; the methods below reach their own helpers through it rather than
     * through this, which is the same object.
     */
    public static YoYoAvUtils getInstance() {
        return ourInstance;
    }

    /**
     * Private, so ourInstance stays the only instance.
     */
    private YoYoAvUtils() {
        mDecodeLock = new ReentrantLock();
    }


    /**
     * A null listener means the progress value is dropped, and the int the listener returns is
     * ignored. The values passed in this class run from 1 to 100.
     */
    public void sendDecoderProgress(IDecoderListener listener, int progress){
        if(listener != null){
            listener.onDecodeProgress(progress);
        }
    }

    /**
     * Same as the IDecoderListener overload, for the MP4 listener type.
     */
    public void sendDecoderProgress(IDecoderMp4Listener listener, int progress){
        if(listener != null){
            listener.onDecodeProgress(progress);
        }
    }
    /**
     * Exposes the decode lock so other code can serialise its own work with the decodes here; a
     * caller that locks it must unlock it the same number of times.
     */
    public Lock getDecodeLock(){
        return mDecodeLock;
    }

    /**
     * 使用ffmepg解码
     * @param mp3File 待解码的mp3
     * @param codecDuration 裁剪/循环之后的duration，单位秒
     * @param outWavFile  输出wav编码文件路径
     * @param fadeinDuration 淡入的duration
     * @param fadeoutDuration 淡出的duration
     * @param listener 解码进度回调
     * @return 返回0 代表无错误 ，-1代表未知错误
     */
    @Deprecated
    public synchronized int decodeMp3FileToWavFile(String mp3File, double codecDuration, String outWavFile, double fadeinDuration, double fadeoutDuration, IDecoderListener listener) {

        // Starts at -1, then takes whatever initFileDeMuxer returns; only the IOException handler
        // changes it after that, so a successful run returns the demuxer result.
        int ret = -1;
        mDecodeLock.lock();
        Logger2.info(TAG," codecDuration: "+codecDuration+" fadeinDuration: "+fadeinDuration+" fadeoutDuration: "+fadeoutDuration);

        try {
            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            TimeLog log = new TimeLog("mp3towav");
            ret = avUtils.initFileDeMuxer(mp3File, 0);
            // A result of -1 ends the call before any output file is opened; the finally block
            // still releases the lock.
            if (ret == -1) {
                return ret;
            }

            log.lap("init");
            getInstance().sendDecoderProgress(listener, 5);
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, false);
            FileFormatDescriptor fileFormat;
            fileFormat = avUtils.getInputFileFormat();

            // The header is written for codecDuration, the requested output length, not for the
            // source length, before any sample is decoded.
            outFile.write(WavHeader.getInstance().createHeader(codecDuration, 0));
            log.lap("header");
            // Sized from the format as sample count × channels × 2 bytes per 16-bit sample, then
            // doubled; for 1152 samples in stereo that is 1152 × 2 × 2 × 2 = 9216 bytes.
            byte[] buffer = new byte[fileFormat.getSamplecount() * fileFormat.getChannel() * 2 * 2];
            FrameDataInfo info = new FrameDataInfo();
            double songDuration = fileFormat.getAudioDuration();
            getInstance().sendDecoderProgress(listener, 10);
            Logger2.debug("codecDuration: " + codecDuration + "  fadeinDuration:" + fadeinDuration + " fadeoutDuration" + fadeoutDuration + " mp3Duraton:" + songDuration);
            double currDuration = 0;
            // This readOneFrame overload takes the target and fade lengths, so fading happens
            // during decoding. The read runs before the length test, so once currDuration reaches
            // codecDuration one more frame is read but not written.
            while (avUtils.readOneFrame(buffer, info, 0, codecDuration, fadeinDuration, fadeoutDuration) == 0 && currDuration < codecDuration) {
                // Type 0 goes straight to the next read, so currDuration is updated only from
                // audio frames.
                if (info.getmDataType() == 0) {
                    continue;
                } else if (info.getmDataType() == 1) {
                    outFile.write(buffer, 0, info.getmDataLen());
                    // Maps the frame timestamp into 10–95: at 15 s of a 30 s target, 85 × 0.5 + 10
                    // = 52.
                    getInstance().sendDecoderProgress(listener, (int) (85 * (info.getmDuration() / codecDuration)) + 10);
                }
                // Uses the frame's own timestamp rather than a running sum, so the limit follows
                // the source position.
                currDuration = info.getmDuration();
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 100);
            log.lap("close");
            log.end();
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }finally {
            mDecodeLock.unlock();
        }
        return ret;
    }


    /**
     * 使用ffmepg解码
     * @param mp3File 待解码的mp3
     * @param codecDuration 裁剪/循环之后的duration，单位秒
     * @param outWavFile  输出wav编码文件路径
     * @param fadeinDuration 淡入的duration
     * @param fadeoutDuration 淡出的duration
     * @param listener 解码进度回调
     * @return 返回0 代表无错误 ，-1代表未知错误
     */
    @Deprecated
    public synchronized int decodeMp3FileToWavFileWithLoopFFMpeg(String mp3File, double codecDuration, String outWavFile, double fadeinDuration, double fadeoutDuration, IDecoderListener listener) {
        // Same setup as the other ffmpeg path, but the source restarts from the beginning whenever
        // it runs out before codecDuration is filled, so a short song is looped.
        int ret = -1;
        mDecodeLock.lock();
        try {
            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            ret = avUtils.initFileDeMuxer(mp3File, 0);
            if (ret == -1) {
                return ret;
            }
            getInstance().sendDecoderProgress(listener, 5);
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, true);
            FileFormatDescriptor fileFormat;
            fileFormat = avUtils.getInputFileFormat();

            outFile.write(WavHeader.getInstance().createHeader(codecDuration, 0));

            byte[] buffer = new byte[fileFormat.getSamplecount() * fileFormat.getChannel() * 2 * 2];
            FrameDataInfo info = new FrameDataInfo();
            getInstance().sendDecoderProgress(listener, 10);
            double songDuration = fileFormat.getAudioDuration();
            double currDuration = 0;
            // Counted time at the last rewind; -1 cannot equal a counter that starts at 0 and only
            // grows, so the first end of stream always rewinds.
            double lastSeekDuration = -1;
            while (true) {
                // Tested before each read, so the output can pass codecDuration by up to one
                // frame.
                if (currDuration > codecDuration) {
                    Logger2.verbose(TAG," songduration > codecDuration，return");
                    break;
                }
                if (avUtils.readOneFrame(buffer, info, 0) == 0) {
                    if (info.getmDataType() == 0) {
                        // 非音频数据，跳过
                    } else if (info.getmDataType() == 1) {
                        // Fades are applied here by the separate native call, with the frame's
                        // source timestamp as the position.
                        avUtils.getAudioFadeData(codecDuration, info.getmDuration(), fadeinDuration, fadeoutDuration, buffer, info.getmDataLen());
                        outFile.write(buffer, 0, info.getmDataLen());

                        // Progress uses the source timestamp over one pass of the song, so it
                        // falls back toward 10 each time the song restarts.
                        getInstance().sendDecoderProgress(listener, (int) (85 * (info.getmDuration() / songDuration)) + 10);
                        // 每写一帧按0.021秒累加
                        currDuration += 0.021;
                    }
                } else {
                    // At end of stream, stop if the counted time has reached the target, or if no
                    // audio frame was written since the last rewind, which would otherwise rewind
                    // forever on a file that yields no audio. Otherwise remember this point and
                    // rewind.
                    if (currDuration >= codecDuration || currDuration == lastSeekDuration) {
                        break;
                    }
                    lastSeekDuration = currDuration;
                    // Seeks the audio back to 0 seconds; the result is not checked.
                    avUtils.seekAudioFrame(0);
                    Logger2.verbose(TAG,"codecDuration > songduration，seek");
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 100);
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }finally {
            mDecodeLock.unlock();
        }
        return ret;
    }

    /**
     * 使用MPG123解码mp3，循环写入wav编码文件，输出文件以wav文件头开始。
     *
     * @param mp3File 待解码的mp3
     * @param codecDuration 裁剪/循环之后的duration，单位秒
     * @param outWavFile  输出wav编码文件路径
     * @param fadeinDuration 淡入的duration
     * @param fadeoutDuration 淡出的duration
     * @param listener 解码进度回调
     * @return 总是返回-1
     */
    public synchronized int decodeMp3FileToWavFileWithLoop(String mp3File, double codecDuration, String outWavFile, double fadeinDuration, double fadeoutDuration, IDecoderListener listener) {
        // Never assigned on the success path; every exit of this method returns -1, as its doc
        // comment states.
        int ret;
        mDecodeLock.lock();
        try {
            getInstance().sendDecoderProgress(listener, 1);
            File file = new File(mp3File);
            // Missing files and files under 10 bytes are rejected before MPG123 opens anything;
            // finally still releases the lock.
            if (!FileUtils.exists(file) || file.length() < 10 ) {
                Logger2.error(TAG,"decodeMp3FileToWavFileWithLoop file:" + mp3File +" is invaild");
                return -1;
            }
            Logger2.info(TAG," codecDuration: "+codecDuration+" fadeinDuration: "+fadeinDuration+" fadeoutDuration: "+fadeoutDuration);
            Logger2.verbose(TAG,"decodeMp3FileToWavFileWithLoop file:" + mp3File + "  outWavFile:" + outWavFile);
            // Decoding goes through MPG123 here; only the fading uses the native YoYoAV singleton.
            MPG123 mpg123 = new MPG123(mp3File);
            getInstance().sendDecoderProgress(listener, 5);

            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, false);
            outFile.write(WavHeader.getInstance().createHeader(codecDuration, 0));
            // Read in 8192-byte chunks; at 176400 bytes per second a full chunk is about 0.046 s
            // of audio.
            byte[] buffer = new byte[8192];
            getInstance().sendDecoderProgress(listener, 10);
            double songDuration = mpg123.getDuration();
            double currDuration = 0;
            // Caps rewinds at 10, so a target much longer than the song stops after at most eleven
            // passes through the source.
            int tryNum = 10;
            int num;
            while (true) {
                if (tryNum <=0){
                    break;
                }
                if (currDuration > codecDuration) {
                    Logger2.verbose(TAG," songduration > codecDuration，return");
                    break;
                }
                // The read result decides the branch: -1 and -2 are errors that end the loop, a
                // positive value is the number of bytes decoded, and 0 means the end of the
                // stream.
                num = mpg123.read(buffer);
                if (num == -1) {
                    Logger2.error(TAG,"MPG123_NEED_MORE, that should not happen as this function is intended for in-library stream reader but if you force it...  " + mp3File);
                    break;
                }else if (num == -2) {
                    Logger2.error(TAG,"MPG123_DECODE_ERROR,   "+ mp3File);
                    break;
                }else if (num != 0 ){
                    // Passes the running output time rather than the source position, so after a
                    // rewind the fade position keeps rising instead of starting over.
                    YoYoAV.getYoYoAV().getAudioFadeData(codecDuration, currDuration, fadeinDuration, fadeoutDuration, buffer, num);
                    outFile.write(buffer, 0, num);

                    // 176400 = 44100Hz * 2声道 * 2字节
                    currDuration += num * 1.0f / 176400.0;
                    // Progress is scaled by one pass of the song: 10 s into a 40 s song gives 85 ×
                    // 0.25 + 10 = 31.
                    getInstance().sendDecoderProgress(listener, (int) (85 * (currDuration / songDuration)) + 10);
                } else {// num == 0
                    // At end of stream a reached target ends the loop; otherwise the stream is
                    // rewound to 0.0 s and one retry is used up even when the seek reports an
                    // error.
                    if (currDuration >= codecDuration) {
                        break;
                    }
                    ret = (int)mpg123.seek(0.0f);
                    if (ret < 0){
                        Logger2.error(TAG,"seek error "+mp3File);
                    }
                    tryNum--;
                    Logger2.verbose(TAG," codecDuration > songduration，seek readResult:"+num);
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            // The decoder is closed before the output file; the header written first keeps the
            // length from codecDuration, not the bytes actually written.
            mpg123.close();
            outFile.close();
            getInstance().sendDecoderProgress(listener, 100);
            return -1;
        } catch (Exception e) {
            // Any exception, including one from the MPG123 constructor, is logged and -1 is
            // returned; finally still unlocks.
            Logger2.logException(TAG, e);
            return -1;
        }finally {
            mDecodeLock.unlock();
        }
    }


    /**
     * 使用MPG123解码mp3中startTime到endTime的部分，写入wav编码文件，输出文件以wav文件头开始。
     *
     * @param mp3File 待解码的mp3
     * @param outWavFile  输出wav编码文件路径
     * @param startTime 开始时间，单位秒
     * @param endTime 结束时间，单位秒
     * @param fadeinDuration 淡入的duration
     * @param fadeoutDuration 淡出的duration
     * @param listener 解码进度回调
     * @return 定位到startTime的结果，-1代表错误
     */
    public synchronized int decodeMp3FileToWavFileWithMPG123(String mp3File, String outWavFile, double startTime, double endTime, double fadeinDuration, double fadeoutDuration, IDecoderListener listener) {
        // Ends up as the result of the seek to startTime on success, or -1 on invalid input or an
        // exception.
        int ret = -1;
        // Reaches the same lock as mDecodeLock, through the singleton.
        getInstance().getDecodeLock().lock();
        try {
            getInstance().sendDecoderProgress(listener, 1);
            File file = new File(mp3File);
            if (!FileUtils.exists(file) || file.length() < 10 ) {
                Logger2.error(TAG,"decodeMp3FileToWavFileWithLoop file:" + mp3File +" is invaild");
                return ret;
            }
            // The header length is the span asked for, for example 10 s to 40 s gives 30 s,
            // whatever the song length.
            double codecDuration = endTime - startTime;
            Logger2.verbose(TAG,"decodeMp3FileToWavFileWithLoop file:" + mp3File + "  outWavFile:" + outWavFile);

            MPG123 mpg123 = new MPG123(mp3File);
            getInstance().sendDecoderProgress(listener, 5);
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, false);
            outFile.write(WavHeader.getInstance().createHeader(codecDuration, 0));

            byte[] buffer = new byte[8192];
            getInstance().sendDecoderProgress(listener, 10);
            double songDuration = mpg123.getDuration();

            // Positions the decoder at startTime once; the result becomes the return value and is
            // not checked here.
            ret = (int)mpg123.seek((float)startTime);
            Logger2.info(TAG," codecDuration: "+codecDuration+" fadeinDuration: "+fadeinDuration+" fadeoutDuration: "+fadeoutDuration+" startTime: "+startTime + " endTime: "+endTime
                    + " ret: " + ret+ " mp3Duration: "+songDuration);
            // Counts in source time from startTime, so the end test compares directly with
            // endTime.
            double currDuration = startTime;
            int tryNum = 10;
            int num;
            while (true) {
                if (tryNum <=0){
                    break;
                }
                if (currDuration > endTime) {
                    Logger2.verbose(TAG," currDuration > endTime，return");
                    break;
                }
                num = mpg123.read(buffer);
                if (num == -1) {
                    Logger2.error(TAG,"MPG123_NEED_MORE, that should not happen as this function is intended for in-library stream reader but if you force it...  " + mp3File);
                    break;
                }else if (num == -2) {
                    Logger2.error(TAG,"MPG123_DECODE_ERROR,   "+ mp3File);
                    break;
                }else if (num != 0 ){
                    // Passes the position relative to startTime, so fades are measured from the
                    // start of the cut: at 12 s in a cut from 10 s the position is 2 s.
                    YoYoAV.getYoYoAV().getAudioFadeData(codecDuration, currDuration - startTime, fadeinDuration, fadeoutDuration, buffer, num);
                    outFile.write(buffer, 0, num);

                    // 176400 = 44100Hz * 2声道 * 2字节
                    currDuration += num * 1.0f / 176400.0;
                    // Uses the absolute position over the whole song, so a cut from 10 s of a 40 s
                    // song already reports about 85 × 0.25 + 10 = 31 at its first chunk.
                    getInstance().sendDecoderProgress(listener, (int) (85 * (currDuration / songDuration)) + 10);
                } else {// num == 0
                    // At end of stream before endTime, the decoder goes back to startTime and one
                    // of ten retries is used; currDuration keeps rising, so the loop still ends
                    // once it passes endTime.
                    if (currDuration >= endTime) {
                        break;
                    }
                    if (mpg123.seek((float)startTime) < 0){
                        Logger2.error(TAG,"seek error "+mp3File);
                    }
                    tryNum--;
                    Logger2.verbose(TAG," codecDuration > songduration，seek readResult:"+num);
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            mpg123.close();
            outFile.close();
            getInstance().sendDecoderProgress(listener, 100);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            ret = -1;
        }finally {
            getInstance().getDecodeLock().unlock();
        }
        return ret;
    }

    /**
     *@param mp3File 待解码的mp3
     * @param outWavFile  输出wav编码文件路径
     * @param listener 解码进度回调
     * @return 返回0 代表无错误 ，-1代表未知错误
     */
    @Deprecated
    public synchronized int decodeMp3FileToWavFile(String mp3File, String outWavFile, IDecoderListener listener) {
        // Decodes the whole file with no trim, loop or fade; the header length comes from the
        // source's own audio duration.
        int ret;
        mDecodeLock.lock();
        try {
            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            ret = avUtils.initFileDeMuxer(mp3File, 0);
            if (ret == -1) {
                return ret;
            }

            getInstance().sendDecoderProgress(listener, 5);
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, true);
            FileFormatDescriptor fileFormat;
            fileFormat = avUtils.getInputFileFormat();
            outFile.write(WavHeader.getInstance().createHeader(fileFormat.getAudioDuration(), 0));
            byte[] buffer = new byte[fileFormat.getSamplecount() * fileFormat.getChannel() * 2 * 2];
            FrameDataInfo info = new FrameDataInfo();
            getInstance().sendDecoderProgress(listener, 10);
            // Runs until readOneFrame returns nonzero; type 0 frames are skipped and type 1 audio
            // is written as decoded.
            while (avUtils.readOneFrame(buffer, info, 0) == 0) {
                Logger2.verbose(TAG," datalen=" + info.getmDataLen() + " datatype:" + info.getmDataType() + " duration:" + info.getmDuration() + " AudioDuation:" + fileFormat.getAudioDuration());
                if (info.getmDataType() == 0) {
                    continue;
                } else if (info.getmDataType() == 1) {
                    outFile.write(buffer, 0, info.getmDataLen());
                    // Progress is the frame timestamp over the full duration, so it reaches about
                    // 95 at the last frame.
                    getInstance().sendDecoderProgress(listener, (int) (85 * (info.getmDuration() / fileFormat.getAudioDuration())) + 10);
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 100);
        } catch (IOException e) {
            e.printStackTrace();
            ret = -1;
        }finally {
            mDecodeLock.unlock();
        }
        return ret;
    }

    /**
     * 解码mp4文件，得到是YUV420格式的文件。宽高为dstWidth和dstHeight
     * @param mp4File 待解码的文件。mp4
     * @param outYuvFile 得到的输出文件 YUV
     * @param listener 进度监听
     */
    public synchronized void decodeMp4FileToYuvFile(String mp4File, String outYuvFile, IDecoderListener listener, int dstWidth, int dstHeight) {
        // Holds the demuxer result; only -1 is treated as failure.
        int info;
        mDecodeLock.lock();
        try {
            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            // The output is opened and set to offset 0 before the demuxer starts, so writes begin
            // at the start of the file.
            RandomAccessFile outFile = FileManager.getInstance().openFile(outYuvFile, true);
            outFile.seek(0);
            info = avUtils.initFileDeMuxer(mp4File, 1);
            // On -1 the output file is closed before returning, and finally releases the lock.
            if (-1 == info) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                outFile.close();
                return;
            }

            getInstance().sendDecoderProgress(listener, 5);
            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            // Zero in either dimension means keep the source size, and both values are then
            // replaced together.
            if (dstWidth == 0 || dstHeight == 0){
                dstWidth = fileFormat.getWidth();
                dstHeight = fileFormat.getHeight();
            }
            // One frame at 12 bits per pixel, a full-size luma plane plus two quarter-size chroma
            // planes: 1280 × 720 × 3 / 2 = 1,382,400 bytes.
            byte[] buffer = new byte[dstWidth * dstHeight * 3 / 2];
            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(dstWidth);
            frameInfo.setmDstHeight(dstHeight);
            // Format code 4 is set once before any read and applies to every frame of this decode.
            frameInfo.setmDstFrameFmt(4);
            getInstance().sendDecoderProgress(listener, 10);

            // Up to five passes over the read loop; each pass runs until readOneFrame returns
            // nonzero, and what a later pass reads depends on the state YoYoAV keeps after that
            // return.
            int loopCount = 5;
            for (int index = 0; index < loopCount; index++) {
                while (avUtils.readOneFrame(buffer, frameInfo, 0) == 0) {
                    if (frameInfo.getmDataType() == 0) {
                        // Unlike the MP3 methods, type 0 frames are the ones written here, as
                        // picture data, while type 1 audio is skipped.
                        outFile.write(buffer, 0, frameInfo.getmDataLen());
                        getInstance().sendDecoderProgress(listener, (int) (85 * (frameInfo.getmDuration() / fileFormat.getVideoDuration())) + 10);
                    } else if (frameInfo.getmDataType() == 1) {
                        continue;
                    }
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            // Reporting stops at 98 rather than 100, and the method returns nothing, so a failure
            // shows only in the log.
            getInstance().sendDecoderProgress(listener, 98);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            mDecodeLock.unlock();
        }
    }


    /**
     * 裁剪音频
     */
    public synchronized boolean processMp4FileAudioTrack(String mp4File, String outWavFile, double startTime, double endTime, IDecoderListener listener) {
        // Fixed chunk size of 16 KiB for decoded audio, not derived from the format.
        int buffSize = 16384;
        getInstance().getDecodeLock().lock();
        try {
            Logger2.verbose(TAG,"processMp4FileAudioTrack"+"  startTime :" + startTime + "  endTime :" + endTime + " outWavFile:" + outWavFile);
            getInstance().sendDecoderProgress(listener, 5);
            YoYoAV avUtils = new YoYoAV();
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, true);
            // Target length, later clamped to the source's audio length before the header is
            // written: 5 s to 65 s on a 40 s track gives a 40 s header.
            double duration = endTime - startTime;
            int info = avUtils.initFileDeMuxer(mp4File, 1);
            // The output file is already open, so on -1 it is closed and false is returned.
            if (-1 == info) {
                Logger2.error(TAG,"processMp4FileAudioTrack initFileDeMuxer failed");
                outFile.close();
                return false;
            }
            getInstance().sendDecoderProgress(listener, 5);

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG,fileFormat.toString() + "  ");
            if (duration > fileFormat.getAudioDuration()){
                duration = fileFormat.getAudioDuration();
            }
            outFile.write(WavHeader.getInstance().createHeader(duration, 0));

            byte[] buffer = new byte[buffSize];
            FrameDataInfo frameInfo = new FrameDataInfo();
            Logger2.debug(TAG,"processMp4FileAudioTrack "+"processMp4File: FrameDataInfo : "+frameInfo.toString());
            getInstance().sendDecoderProgress(listener, 10);
            int progress;
            int loopCount = 5;
            // One seek to startTime before any reading; later passes of the outer loop do not seek
            // again.
            avUtils.seekAudioFrame(startTime);
            for (int index = 0; index < loopCount; index++) {
                double audioDuration = 0;
                // info keeps the last read result, so the check after the inner loop can tell the
                // endTime break (0) from the end of data (nonzero).
                while((info=avUtils.readOneAudioFrame(buffer, frameInfo, 0)) == 0){
                    // The frame timestamp is added to startTime, so a timestamp of 0 gives exactly
                    // startTime and is not written by the test below; with startTime 5, a
                    // timestamp of 0.02 gives 5.02 and is written.
                    audioDuration = startTime + frameInfo.getmDuration();
                    if (frameInfo.getmDataType() == 0) {
                        // 非音频数据，跳过
                    } else if (frameInfo.getmDataType() == 1) {
                        // Maps the timestamp into 10–40 over the target length: 10 s into a 20 s
                        // target gives 30 × 0.5 + 10 = 25.
                        progress = (int) (30 * (frameInfo.getmDuration() / duration)) + 10;
                        Logger2.debug(TAG,"processMp4FileAudioTrack " + "audio datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration() + " progress: " +progress+" currAudioDuration:"+audioDuration);
                        if (audioDuration > startTime) {
                            // Writes before the end test, so the frame that first passes endTime
                            // is still in the file.
                            outFile.write(buffer, 0, frameInfo.getmDataLen());
                        }
                        if (progress < 100) {
                            getInstance().sendDecoderProgress(listener, progress);
                        }

                        if ( audioDuration > endTime){
                            Logger2.verbose(TAG,"audio > endTime : "+frameInfo.getmDuration());
                            break;
                        }
                    }
                }
                // A 0 here means the inner loop stopped on the endTime break, which also ends the
                // outer loop; any other result moves on to the next of five passes.
                if (info == 0 ) {
                    if ( audioDuration > endTime){
                        Logger2.verbose(TAG,"audio > endTime :" +endTime+" info.getmDuration(): " +frameInfo.getmDuration());
                        break;
                    }
                }
            }
            getInstance().sendDecoderProgress(listener, 96);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 98);
            // true means the steps ran without an exception, not that any audio was written.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally {
            getInstance().getDecodeLock().unlock();
        }
    }


    /**
     * Applies the same trim logic as processMp4FileAudioTrack but collects raw PCM in memory
     * instead of a WAV file. The vector is empty when setup fails and otherwise holds one array
     * with all kept bytes.
     */
    public synchronized Vector<byte[]>  decodeMp4FileAudioTrackToMem(String mp4File, double startTime, double endTime) {
        int buffSize = 16384;
        Vector<byte[]> audioVec = new Vector<>();
        getInstance().getDecodeLock().lock();
        try {
            Logger2.verbose(TAG,"processMp4FileAudioTrack"+"  startTime :" + startTime + "  endTime :" + endTime);
            YoYoAV avUtils = new YoYoAV();
            double duration = endTime - startTime;
            int ret = avUtils.initFileDeMuxer(mp4File, 1);
            if (-1 == ret) {
                Logger2.error(TAG,"processMp4FileAudioTrack initFileDeMuxer failed");
                return  audioVec;
            }

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG,fileFormat.toString() + "  ");
            // Preallocates for the span at 176400 bytes per second, so 10 s gives 1,764,000 bytes,
            // and the stream still grows if more data arrives. A negative span makes the
            // constructor throw, which the catch turns into an empty result.
            ByteArrayOutputStream outByte = new ByteArrayOutputStream((int) (duration * 176400.0));
            byte[] buffer = new byte[buffSize];
            FrameDataInfo frameInfo = new FrameDataInfo();
            Logger2.debug(TAG,"processMp4FileAudioTrack "+"processMp4File: FrameDataInfo : "+frameInfo.toString());
            double audioDuration;

            int loopCount = 5;
            avUtils.seekAudioFrame(startTime);
            for (int index = 0; index < loopCount; index++) {
                audioDuration = 0;
                while((ret=avUtils.readOneAudioFrame(buffer, frameInfo, 0)) == 0){
                    audioDuration = startTime + frameInfo.getmDuration();
                    if (frameInfo.getmDataType() == 0) {
                        // 非音频数据，跳过
                    } else if (frameInfo.getmDataType() == 1) {
                        Logger2.debug(TAG,"processMp4FileAudioTrack " + "audio datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration() +" currAudioDuration:"+audioDuration);
                        if (audioDuration > startTime) {
                            outByte.write(buffer, 0, frameInfo.getmDataLen());
                        }
                        if (audioDuration > endTime){
                            Logger2.verbose(TAG,"audio > endTime : "+frameInfo.getmDuration());
                            break;
                        }
                    }
                }
                if (ret == 0 ) {
                    if ( audioDuration > endTime){
                        Logger2.verbose(TAG,"audio > endTime :" +endTime+" info.getmDuration(): " +frameInfo.getmDuration());
                        break;
                    }
                }
            }
            // Added at index 0 as the only element, in the shape writeAudioTrackToFile accepts.
            audioVec.add(0,outByte.toByteArray());
            avUtils.deinitFileDeMuxer();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            getInstance().getDecodeLock().unlock();
        }
        return  audioVec;
    }

    /**
     * 把内存中的音频数据写成wav文件
     */
    public synchronized  boolean  writeAudioTrackToFile(Vector<byte[]> audioVec, String outWavFile) {
        // Takes no decode lock; only the instance monitor serialises this method.
        boolean ret = true;
        try {
            Logger2.verbose(TAG,"processMp4FileAudioTrack"+"  audioVec :" + audioVec.size() + " outWavFile:" + outWavFile);
            RandomAccessFile outFile = FileManager.getInstance().openFile(outWavFile, true);
            double len = 0;
            for (int index = 0 ; index < audioVec.size() ; index ++){
                len += audioVec.get(index).length;
            }
            // Treats the bytes as 4 per sample frame at 44100 Hz, so 176,400 bytes gives a 1.0 s
            // header.
            double duration = len / 44100.0 / 4.0;
            outFile.write(WavHeader.getInstance().createHeader(duration, 0));
            // Arrays are written in vector order straight after the header, with no gap.
            for (int index = 0 ; index < audioVec.size() ; index ++){
                outFile.write(audioVec.get(index), 0, audioVec.get(index).length);
            }
            outFile.close();
        } catch (Exception e) {
            // Any failure, including a null vector, is logged and returns false.
            Logger2.logException(TAG, e);
            ret = false;
        }
        return  ret;
    }

    /**
     *解码mp4文件，得到是YUV420格式的文件。宽高为dstWidth和dstHeight。
     * @param mp4File 待解码的文件。mp4
     * @param outYuvFile 得到的输出文件 YUV
     * @param outAudioFile 得到的输出音频文件 wav
     * @param listener 进度监听
     */
    public synchronized void decodeMp4FileToYuvFile(String mp4File, String outYuvFile, String outAudioFile, IDecoderListener listener, double startTime, double endTime, int cropX, int cropY,  int dstWidth, int dstHeight) {
        // Makes two passes over the source: audio from startTime to endTime into a WAV file, then
        // video over the same span into a YUV file with the crop and size settings.
        int info;
        mDecodeLock.lock();
        try {
            Logger2.verbose(TAG,"  startTime :" + startTime + "  endTime :" + endTime+ "  dstCropX :" + cropX + "  dstCropY :" + cropY+ "  dstWidth :" + dstWidth + "  dstHeight :" + dstHeight);

            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            RandomAccessFile outFile = FileManager.getInstance().openFile(outYuvFile, true);
            outFile.seek(0);

            RandomAccessFile outAudioFileFd = FileManager.getInstance().openFile(outAudioFile, true);
            double duration = endTime - startTime;
            // The WAV header is written before the demuxer opens, with length endTime − startTime.
            outAudioFileFd.write(WavHeader.getInstance().createHeader(duration, 0));
            info = avUtils.initFileDeMuxer(mp4File, 1);
            if (-1 == info) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                outFile.close();
                outAudioFileFd.close();
                return;
            }
            getInstance().sendDecoderProgress(listener, 5);

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            if (dstWidth == 0 || dstHeight == 0){
                dstWidth = fileFormat.getWidth();
                dstHeight = fileFormat.getHeight();
            }
            byte[] buffer = new byte[dstWidth * dstHeight * 3 / 2];
            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(dstWidth);
            frameInfo.setmDstHeight(dstHeight);
            // Crop offsets go to the native reader with the target size; none of the cropping
            // happens in Java.
            frameInfo.setmCropX(cropX);
            frameInfo.setmCropY(cropY);
            frameInfo.setmDstFrameFmt(4);
            Logger2.debug(TAG, "FrameDataInfo : "+frameInfo.toString());
            getInstance().sendDecoderProgress(listener, 10);

            int loopCount = 5;
            // Seeks by audio time, then reads mixed frames through readOneFrame and keeps only
            // type 1.
            avUtils.seekAudioFrame(startTime);
            for (int index = 0; index < loopCount; index++) {
                while((info = avUtils.readOneFrame(buffer, frameInfo, 0)) == 0 ){
                    if (frameInfo.getmDataType() == 0) {
                        // 非音频数据，跳过
                    } else if (frameInfo.getmDataType() == 1) {
                        Logger2.debug(TAG, "audio datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration());
                        // Here the frame timestamp is compared with startTime and endTime
                        // directly, with no offset added, unlike processMp4FileAudioTrack.
                        if (frameInfo.getmDuration() > startTime) {
                            // Audio passes through the buffer sized for one picture, so each audio
                            // frame must fit in dstWidth × dstHeight × 3 / 2 bytes.
                            outAudioFileFd.write(buffer, 0, frameInfo.getmDataLen());
                        }
                        if ( frameInfo.getmDuration() > endTime){
                            Logger2.verbose(TAG, "audio > endTime : "+frameInfo.getmDuration());
                            break;
                        }
                    }
                }
                // Ends the passes once the last read succeeded past endTime; otherwise the next of
                // five passes reads on.
                if (info == 0 && frameInfo.getmDuration() > endTime){
                    Logger2.verbose(TAG, "audio > endTime :" +endTime+" info.getmDuration(): " +frameInfo.getmDuration());
                    break;
                }
            }

            // Audio is finished and closed before the video pass, so the WAV file is complete even
            // if the video pass fails.
            outAudioFileFd.close();
            // Moves the video stream to startTime for the second pass.
            avUtils.seekVideoFrame(startTime);
            for (int index = 0; index < loopCount; index++) {
                while((info = avUtils.readOneVideoFrame(buffer, frameInfo, 0)) == 0){
                    if (frameInfo.getmDataType() == 0) {
                        Logger2.verbose(TAG, "video datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration());
                        if (frameInfo.getmDuration() > startTime) {
                            // Frames after startTime are appended back to back in read order, with
                            // no index kept.
                            outFile.write(buffer, 0, frameInfo.getmDataLen());
                            // Progress is relative to the whole video, so a cut from the middle of
                            // a clip starts reporting above 10.
                            getInstance().sendDecoderProgress(listener, (int) (85 * (frameInfo.getmDuration() / fileFormat.getVideoDuration())) + 10);
                        }
                        if (frameInfo.getmDuration() > endTime){
                            Logger2.verbose(TAG, "video > endTime : "+frameInfo.getmDuration());
                            break;
                        }
                    } else if (frameInfo.getmDataType() == 1) {
                        continue;
                    }

                }
                if (info == 0 && frameInfo.getmDuration() > endTime){
                    Logger2.verbose(TAG, "video > endTime :" +endTime+" info.getmDuration(): " +frameInfo.getmDuration());
                    break;
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mDecodeLock.unlock();
        }
    }



    /**
     *读取mp4文件中startTime之后的视频帧信息，并通过listener回调进度。
     * @param mp4File 待解码的文件。mp4
     * @param outYuvFile 输出文件 YUV
     * @param outAudioFile 输出音频文件 wav，只写入文件头
     * @param listener 进度监听
     */
    public synchronized void getMp4FrameInfo(String mp4File, String outYuvFile, String outAudioFile, IDecoderListener listener, double startTime, double endTime, int cropX, int cropY,  int dstWidth, int dstHeight) {
        // Same setup as the cut decoder, but nothing decoded reaches the files: the audio file
        // gets only its header, and the YUV file is only opened and rewound.
        int info;
        mDecodeLock.lock();
        try {
            Logger2.verbose(TAG, "  startTime :" + startTime + "  endTime :" + endTime+ "  dstCropX :" + cropX + "  dstCropY :" + cropY+ "  dstWidth :" + dstWidth + "  dstHeight :" + dstHeight);

            getInstance().sendDecoderProgress(listener, 1);
            YoYoAV avUtils = new YoYoAV();
            RandomAccessFile outFile = FileManager.getInstance().openFile(outYuvFile, true);
            outFile.seek(0);

            RandomAccessFile outAudioFileFd = FileManager.getInstance().openFile(outAudioFile, true);
            double duration = endTime - startTime;
            outAudioFileFd.write(WavHeader.getInstance().createHeader(duration, 0));
            info = avUtils.initFileDeMuxer(mp4File, 1);
            if (-1 == info) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                outFile.close();
                outAudioFileFd.close();
                return;
            }
            getInstance().sendDecoderProgress(listener, 5);

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            if (dstWidth == 0 || dstHeight == 0){
                dstWidth = fileFormat.getWidth();
                dstHeight = fileFormat.getHeight();
            }
            byte[] buffer = new byte[dstWidth * dstHeight * 3 / 2];
            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(dstWidth);
            frameInfo.setmDstHeight(dstHeight);
            frameInfo.setmCropX(cropX);
            frameInfo.setmCropY(cropY);
            frameInfo.setmDstFrameFmt(4);
            Logger2.debug(TAG, "FrameDataInfo : "+frameInfo.toString());
            getInstance().sendDecoderProgress(listener, 10);

            // The audio file is closed right after setup; no audio pass follows.
            outAudioFileFd.close();
            int loopCount = 5;
            avUtils.seekVideoFrame(startTime);
            for (int index = 0; index < loopCount; index++) {
                // readOneVideoFrameInfo fills frameInfo for each frame; the buffer is passed but
                // its contents are not written anywhere.
                while((info = avUtils.readOneVideoFrameInfo(buffer, frameInfo, 0)) == 0){
                    if (frameInfo.getmDataType() == 0) {
                        Logger2.verbose(TAG, "video datalen= " + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration());
                        if (frameInfo.getmDuration() > startTime) {
                            // Progress is the only output for frames after startTime, scaled by
                            // the whole video length.
                            getInstance().sendDecoderProgress(listener, (int) (85 * (frameInfo.getmDuration() / fileFormat.getVideoDuration())) + 10);
                        }
                        if (frameInfo.getmDuration() > endTime){
                            Logger2.verbose(TAG, "video > endTime : "+frameInfo.getmDuration());
                            break;
                        }
                    } else if (frameInfo.getmDataType() == 1) {
                        continue;
                    }

                }
                if (info == 0 && frameInfo.getmDuration() > endTime){
                    Logger2.verbose(TAG, "video > endTime :" +endTime+" info.getmDuration(): " +frameInfo.getmDuration());
                    break;
                }
            }
            getInstance().sendDecoderProgress(listener, 95);
            outFile.close();
            avUtils.deinitFileDeMuxer();
            getInstance().sendDecoderProgress(listener, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            mDecodeLock.unlock();
        }
    }

    public synchronized FileFormatDescriptor getMP4FileFormatDescriptor(String mp4File) {
        // Stays null for an empty path or a failed demuxer setup, so callers must check for null.
        FileFormatDescriptor fileFormat = null;
        try {
            mDecodeLock.lock();
            Logger2.debug(TAG,"getMP4FileFormatDescriptor， mp4file: "+mp4File);
            if ( SystemInfoUtils.isEmpty(mp4File)){
                Logger2.error(TAG, "Invaild parms");
                return  fileFormat;
            }
            YoYoAV av = new YoYoAV();
            // On failure deinitFileDeMuxer is still called before returning.
            if (-1 == av.initFileDeMuxer(mp4File, 1)) {
                Logger2.error(TAG," getThumbnailFromVideo initFileDeMuxer failed" + ", name: " + mp4File);
                av.deinitFileDeMuxer();
                return fileFormat;
            }
            // The descriptor is read before deinit and returned after it.
            fileFormat = av.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            av.deinitFileDeMuxer();
        } finally {
            mDecodeLock.unlock();
        }
        return  fileFormat;
    }

    /**
     * nv21 转成jpg格式文件。
     * @param nv21Data NV21格式的原始数据
     * @param width 图像宽
     * @param height 图像高
     * @param path 输出jpg文件的路径
     * @return 是否转换成功
     */
    public synchronized boolean NV21ToJpeg(byte[] nv21Data, int width, int height, String path) {
        // Compresses the whole frame at JPEG quality 80 into path and returns the compressToJpeg
        // result; any exception, such as a path that cannot be opened, gives false.
        try {
            YuvImage image = new YuvImage(nv21Data, ImageFormat.NV21, width, height, null);
            FileOutputStream fout = new FileOutputStream(path);
            if (image != null || fout != null) {
                boolean ret = image.compressToJpeg(new Rect(0, 0, width, height), 80, fout);
                fout.close();
                return ret;
            }
        }catch (Exception e){
            Logger2.error(TAG, "NV21ToJpeg Error:"+e.getMessage());
        }

        return false;
    }

    /**
     * Two upper-case hex digits per byte with no separator: {0x0A, 0xFF} gives "0AFF", and an
     * empty array gives "".
     */
    public final String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";

        if (b == null)
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        for (int i = 0; i < b.length; i++){
            // Masking with 0xFF turns negative bytes into 0–255, so -1 becomes "ff" rather than
            // "ffffffff".
            stmp = Integer.toHexString(b[i] & 0xFF);
            // Single digits get a leading zero so every byte takes two characters.
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs.toUpperCase();
    }

    /**
     * 按当前时长计算渐变比例，并调整data中每个16位采样的音量。
     * @param durtion 音频总共时长
     * @param fadeDuration 渐变分界时长，之前为淡入，之后为淡出
     * @param currDuration 音频当前的时长
     * @param data audio的原始数据
     * @return 0表示成功，-1表示参数无效
     */
    public int getAudioFadeData(double durtion, double fadeDuration, double currDuration, byte[] data) {
        // A Java gain curve with one split point at fadeDuration, separate from YoYoAV's native
        // getAudioFadeData that the other methods call. A null array or a non-positive total
        // returns -1 before any sample is touched.
        if (data == null || durtion <= 0.0) {
            return -1;
        }
        // Starts at 0, and each branch below sets it only when currDuration lies on its side of
        // fadeDuration.
        float ratio = 0.0f;
        if (currDuration < fadeDuration) {
            // Before the split the gain is currDuration / fadeDuration: with fadeDuration 10, at 5
            // s the gain is 0.5.
            ratio = 1.0f - (float) ((fadeDuration - currDuration) / fadeDuration);
        }
        if (currDuration > fadeDuration) {
            // After the split the gain falls linearly to 0 at durtion: with durtion 30 and
            // fadeDuration 10, at 20 s it is 1 − 10 / 20 = 0.5.
            ratio = 1.0f - (float) ((currDuration - fadeDuration) / (durtion - fadeDuration));
        }
        // Past durtion the formula goes negative, and flipping the sign keeps samples from being
        // inverted: 40 s gives −0.5, used as 0.5.
        if (ratio < 0.0f) {
            ratio = -ratio;
        }
        byte[] sampleBytes = new byte[2];
        int len = data.length;
        // Steps over 16-bit samples two bytes at a time and scales each in place, in the byte
        // order SampleConverter uses.
        for (int i = 0; i < len; i += 2) {
            sampleBytes[0] = data[i];
            sampleBytes[1] = data[i + 1];
            short shortval = (short) (SampleConverter.getInstance().bytesToSample(sampleBytes) * ratio);
            byte[] array = SampleConverter.getInstance().sampleToBytes(shortval);
            // A null result from sampleToBytes leaves that sample as it was.
            if (array != null) {
                data[i] = array[0];
                data[i + 1] = array[1];
            }
        }
        return 0;
    }

    /**
     * Copies a WAV file into a new one with a fresh header for songLen and fades each chunk
     * through YoYoAV's native fade.
     */
    public void addFadeToAudioFile (@NonNull String sourceAacPath, String  targetWavPath, double songLen, double fadeinLen, double fadeoutLen) {
        try {
            RandomAccessFile inPut = FileManager.getInstance().openFile(sourceAacPath, true);
            RandomAccessFile outPut =  FileManager.getInstance().openFile(targetWavPath, false);

            byte[] data = new byte[4096];
            // 跳过44字节的wav文件头
            inPut.read(data, 0, 44);
            outPut.write(WavHeader.getInstance().createHeader(songLen, 0));

            while (true) {
                // Audio bytes read before this chunk, with the 44 header bytes subtracted.
                long aacSize = inPut.getFilePointer() - 44;
                int len = inPut.read(data, 0, 4096);
                // Bytes × 8 over 1,411,200 bits per second gives seconds: 176,400 bytes → 1.0 s.
                double audioMsTimeStamp = aacSize * 1.0f * 8.0f / 1.4112E06;
                // A read shorter than 4096 bytes ends the loop before the fade and the write, so a
                // final partial chunk is not copied.
                if (len < 4096) {
                    break;
                }

                // Fades the chunk in place, by its start time, with songLen as the total length.
                YoYoAV.getYoYoAV().getAudioFadeData(songLen, audioMsTimeStamp, fadeinLen,  fadeoutLen, data, len);
                outPut.write(data, 0, len);
                // Tested after writing, so the chunk that first starts past songLen is in the
                // output.
                if (audioMsTimeStamp > songLen) {
                    Logger2.verbose(TAG,"duration  " + audioMsTimeStamp + " songDuration:" + songLen);
                    break;
                }

            }
            inPut.close();
            outPut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Rewrites a WAV file in place with fades: the data goes to a temp file beside it, then the
     * original is deleted and the temp file renamed to its path.
     */
    public void addFadeToAudio (@NonNull String sourcePath, double songLen, double fadeinLen, double fadeoutLen ) {
        // Seconds added to the header length: with songLen 30 the header says 33 s.
        double paddingLen = 3;
        double curAudioTimeStamp;
        try {
            Logger2.verbose(TAG,"addFadeToAudio "+ "songDuration: " +songLen+" fadeinDuration:"+fadeinLen+" fadeoutDuration:"+fadeoutLen);
            // With no fade of either kind the file is left untouched and no temp file is made.
            if( fadeinLen <=0 && fadeoutLen <= 0){
                Logger2.debug(TAG,"addFadeToAudio,  fadeinDuration <= 0 && fadeoutDuration <= 0");
                return;
            }

            // The temp name is the source path with a suffix appended, so it sits in the same
            // folder.
            String targetFile = sourcePath+"tempRecWav.wav";
            RandomAccessFile inPut = FileManager.getInstance().openFile(sourcePath, true);
            RandomAccessFile outPut =  FileManager.getInstance().openFile(targetFile, false);


            byte[] data = new byte[4096];
            // 跳过44字节的wav文件头
            inPut.read(data, 0, 44);
            double paddedLen = songLen + paddingLen;
            outPut.write(WavHeader.getInstance().createHeader(paddedLen, 0));
            while (true) {
                long aacSize = inPut.getFilePointer() - 44;
                // readFully fills up to 4096 bytes; as in addFadeToAudioFile, a short count ends
                // the loop before that chunk is written.
                int len = FileUtils.readFully(data, 4096, inPut);
                curAudioTimeStamp = aacSize * 1.0f * 8.0f / 1.4112E06;
                if (len < 4096) {
                    break;
                }

                YoYoAV.getYoYoAV().getAudioFadeData(songLen, curAudioTimeStamp, fadeinLen,  fadeoutLen, data, len);
                outPut.write(data, 0, len);
                if (curAudioTimeStamp > songLen) {
                    Logger2.verbose(TAG,"duration  " + curAudioTimeStamp + " songDuration:" + songLen);
                    break;
                }

            }
            Logger2.verbose(TAG,"songDuration: "+songLen+" currDuration: "+curAudioTimeStamp);
            Logger2.verbose(TAG,"songDuration: "+paddedLen+" currDuration: "+curAudioTimeStamp+"  RecoderConfig.OneSampleDuration: "+0.023219954648526078);
            inPut.close();
            outPut.close();

            // Delete and rename run only after both files are closed and nothing has thrown; an
            // exception before this point leaves the source in place and is logged.
            FileUtils.delete(sourcePath);

            FileUtils.rename(targetFile, sourcePath);
        } catch (Exception e) {
            Logger2.logException(TAG, e);
        }
    }

    /**
     * For each requested time in seconds, seeks the video there and reads one frame at source
     * size, returning one new buffer per request in request order.
     */
    public synchronized  Vector<byte[]> decodeSpecialFrames(double[] requestIndex) {
        Vector<byte[]> yuvlist = new Vector<byte[]>();
        mDecodeLock.lock();
        YoYoAV avUtils = new YoYoAV();
        String mp4File = "mp4FilePath";
        int info = avUtils.initFileDeMuxer(mp4File, 1);
        if (-1 == info) {
            Logger2.error(TAG, "initFileDeMuxer failed");
            // On failure the lock is released here and an empty vector is returned; this method
            // unlocks explicitly in each branch rather than in finally.
            mDecodeLock.unlock();
        } else{
            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            int dstWidth = fileFormat.getWidth();
            int dstHeight = fileFormat.getHeight();
            for(int i=0;i<requestIndex.length;i++){
                avUtils.seekVideoFrame(requestIndex[i]);
                byte[] buffer = new byte[dstWidth * dstHeight * 3 / 2];
                FrameDataInfo frameInfo = new FrameDataInfo();
                frameInfo.setmDstWidth(dstWidth);
                frameInfo.setmDstHeight(dstHeight);
                // Each buffer is added after one read whatever readOneVideoFrame returns, so on
                // success the list length equals requestIndex.length.
                avUtils.readOneVideoFrame(buffer, frameInfo, 0);
                yuvlist.add(buffer);
            }
            avUtils.deinitFileDeMuxer();
            mDecodeLock.unlock();
        }

        return yuvlist;
    }

    /**
     * Decodes every video frame, writes a half-width, half-height copy of each to outVideoFile,
     * and returns one HyperFrameInfo per frame with its offset and timestamp. Up to five full-size
     * frames from startIndex to endIndex, more than 0.1 s apart, are appended after all scaled
     * frames. Their offsets are stored as YUVDataIndex.
     */
    public synchronized Vector<HyperFrameInfo> decodeFramesForTrack(String mp4File, String outVideoFile, int startIndex, int endIndex) {
        Vector<HyperFrameInfo> frames = new Vector<HyperFrameInfo>();
        mDecodeLock.lock();
        try {
            YoYoAV avUtils = new YoYoAV();
            RandomAccessFile outFile = FileManager.getInstance().openFile(outVideoFile, true);
            outFile.seek(0);
            int info = avUtils.initFileDeMuxer(mp4File, 1);
            if (-1 == info) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                outFile.close();
                return frames;
            }

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            int dstWidth = fileFormat.getWidth();
            int dstHeight = fileFormat.getHeight();
            byte[] buffer = new byte[dstWidth * dstHeight * 3 / 2];
            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(dstWidth);
            frameInfo.setmDstHeight(dstHeight);
            // Holds one scaled plane of width/2 × height/2 bytes: 640 × 360 = 230,400 bytes for a
            // 1280 × 720 source.
            byte[] videoBuffer = new byte[dstWidth/2 * dstHeight /2];
            Vector<byte[]> videoBuffers = new Vector<byte[]>();
            Vector<Integer> videoBufferIndex = new Vector<Integer>();
            int videoBufferCount = 0;
            // Starts at −1 so the first eligible frame always passes the 0.1 s gap test.
            double lastDuration = -1.0;
            // Running frame number, counted over type 0 frames only, used as both index and count.
            int firstFrameOfFrames = 0;

            while (avUtils.readOneVideoFrame(buffer, frameInfo, 0) == 0) {
                if (frameInfo.getmDataType() == 0) {
                    // Scales from buffer, with dstWidth as the row stride, into videoBuffer at
                    // half size in each dimension.
                    YoYoAV.getYoYoAV().scalePlane(buffer,dstWidth,dstWidth,dstHeight,videoBuffer,dstWidth/2,dstHeight/2);
                    double duration = frameInfo.getmDuration();
                    Logger2.verbose(TAG,"timestamp:"+duration);

                    // Offset taken before the write, so it points at the start of this frame's
                    // scaled data.
                    long pos = outFile.getFilePointer();
                    outFile.write(videoBuffer, 0, videoBuffer.length);
                    HyperFrameInfo hyperFrameInfo = new HyperFrameInfo();
                    hyperFrameInfo.setFileIndex(pos);
                    // −1 marks a frame without a full-size copy; selected frames get a real offset
                    // after the loop.
                    hyperFrameInfo.setYUVDataIndex(-1);
                    hyperFrameInfo.setCount(firstFrameOfFrames);
                    hyperFrameInfo.setIndex(firstFrameOfFrames);
                    hyperFrameInfo.setT(duration);
                    hyperFrameInfo.setType(1);
                    hyperFrameInfo.setWidth(dstWidth);
                    hyperFrameInfo.setHeight(dstHeight);
                    // Keeps frames inside the index range, at most five, more than 0.1 s apart:
                    // frames 0.04 s apart from 0 s keep timestamps 0, 0.12, 0.24, 0.36 and 0.48.
                    if(firstFrameOfFrames>=startIndex&&firstFrameOfFrames<=endIndex
                            &&videoBufferCount<5&&(duration-lastDuration)>0.1){
                        byte[] data = new byte[buffer.length];
                        // Copied because buffer is overwritten by the next read.
                        System.arraycopy(buffer,0,data,0,buffer.length);
                        videoBuffers.add(data);
                        videoBufferIndex.add(firstFrameOfFrames);
                        lastDuration = duration;
                        videoBufferCount++;
                    }
                    firstFrameOfFrames++;
                    frames.add(hyperFrameInfo);
                }
            }
            // Full-size frames go after every scaled frame, so all their offsets come after the
            // scaled section.
            for(int i=0;i<videoBuffers.size();i++){
                long pos = outFile.getFilePointer();
                outFile.write(videoBuffers.get(i), 0, videoBuffers.get(i).length);
                // frames was filled in read order with index equal to list position, so the stored
                // frame number finds the matching entry.
                frames.get(videoBufferIndex.get(i)).setYUVDataIndex(pos);
            }

            outFile.close();
            avUtils.deinitFileDeMuxer();
        }catch (IOException e) {
            e.printStackTrace();
            return frames;
        }finally {
            mDecodeLock.unlock();
        }
        return frames;
    }
    /**
     * Maps each requested frame number to the file offset where its decoded picture was written,
     * and returns null on demuxer failure or IOException.
     */
    public synchronized HashMap<Integer, Long> decodeSpecialFramesFromMp4ToYuvFile(String mp4File, String outVideoFile, Vector<Integer> requestIndex) {
        HashMap<Integer, Long> frames = null;
        mDecodeLock.lock();
        try {
            YoYoAV avUtils = new YoYoAV();
            frames = new HashMap<>();
            RandomAccessFile outFile = FileManager.getInstance().openFile(outVideoFile, true);
            outFile.seek(0);
            int info = avUtils.initFileDeMuxer(mp4File, 1);
            if (-1 == info) {
                Logger2.error(TAG, "initFileDeMuxer failed");
                outFile.close();
                return null;
            }

            FileFormatDescriptor fileFormat = avUtils.getInputFileFormat();
            Logger2.verbose(TAG, fileFormat.toString() + "  ");
            byte[] buffer = new byte[fileFormat.getWidth() * fileFormat.getHeight() * 3 / 2];
            FrameDataInfo frameInfo = new FrameDataInfo();
            frameInfo.setmDstWidth(fileFormat.getWidth());
            frameInfo.setmDstHeight(fileFormat.getHeight());
            //获取对应的帧的数据
            int currDurationIndex = -10;
            int i = 0;
            while (i < requestIndex.size()) {
                // A number already in the map is skipped without reading.
                if(frames.containsKey(requestIndex.get(i))){
                    i++;
                    continue;
                }
                int index = requestIndex.get(i);
                currDurationIndex+=1;
                // Seeks unless the request is exactly one after the previous one, in which case
                // the next frame is read in sequence. Frame numbers become seconds at 25 per
                // second, so 50 → 2.0 s, and requests 50, 51, 52 cost one seek.
                if(index!=currDurationIndex){
                    avUtils.seekVideoFrame(index/25.0);
                }
                info = avUtils.readOneVideoFrame(buffer, frameInfo, 0);
                // Failed reads and non-video frames leave the number out of the map, so callers
                // must expect missing keys.
                if (info == 0) {
                    Logger2.verbose(TAG, " datalen=" + frameInfo.getmDataLen() + " datatype:" + frameInfo.getmDataType() + " duration:" + frameInfo.getmDuration());
                    if (frameInfo.getmDataType() == 0) {
                        long pos = outFile.getFilePointer();
                        outFile.write(buffer, 0, frameInfo.getmDataLen());
                        frames.put(requestIndex.get(i), pos);
                    }
                }
                i++;
                // Records this request so the next one can be tested for being sequential, whether
                // or not this read succeeded.
                currDurationIndex = index;
            }
            outFile.close();
            avUtils.deinitFileDeMuxer();
        }catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            mDecodeLock.unlock();
        }
        return frames;
    }

    /**
     * 获取视频时长
     */
    @Deprecated
    public int getVideoFileDuration(String videoUrl) {
        // Duration in milliseconds from MediaPlayer, or 0 if the source cannot be set or prepared.
        MediaPlayer mediaPlayer = new MediaPlayer();
        int duration = 0;
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
            // Released on failure too, so the player is not left holding its resources.
            mediaPlayer.release();
        }
        return duration;
    }


    /**
     * Progress callback; sendDecoderProgress ignores the int it returns.
     */
    public interface IDecoderListener {
        int onDecodeProgress(int progress);
    }
    /**
     * Listener type for the MP4 overload of sendDecoderProgress; only its progress form is called
     * in this class.
     */
    public interface IDecoderMp4Listener {
        int onDecodeProgress(int progress);
        int onDecodeProgress(int dataType, byte[] decodeData, int decodeLen, double ratio);
    }
}

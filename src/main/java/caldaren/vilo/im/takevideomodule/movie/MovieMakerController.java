/*
 * Builds a finished movie from recorded frames and audio in one background run. startMaking hands
 * the work to MakeMovieTask, whose makeMovie mixes or picks the audio, opens the native muxer and
 * writes all audio. It then starts a VideoEncoderHandler thread and pushes every source frame into
 * the GPU pipeline. Processed frames come back through MovieFrameReceiver and are queued for
 * encoding, paced by a five-permit semaphore. The volatile videoFinished flag, set by the encoder
 * thread, ends the wait, and the output is then trimmed. The setters must all be called before
 * startMaking.
 */
package caldaren.vilo.im.takevideomodule.movie;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import caldaren.vilo.im.cameramodule.CameraConfig;
import caldaren.vilo.im.gpuimagemodule.extern.FrameListener;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.StickerCallback;
import caldaren.vilo.im.takevideomodule.event.GifEvent;
import caldaren.vilo.im.takevideomodule.media.MediaFileSystem;
import caldaren.vilo.im.videoplayermodule.FrameReader;
import caldaren.vilo.im.videoplayermodule.MappedYuvFileReader;
import caldaren.vilo.im.videoplayermodule.Mp4FileReader;

import com.vallaria.common.utils.BufferUtils;
import com.vallaria.common.utils.FileManager;
import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import re.vilo.framework.event.EventBus;
import re.vilo.framework.log.Logger2;
import re.vilo.framework.log.TimeLog;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.FileUtils;
import re.vilo.framework.utils.concurrent.task.TaskExecutor;

public class MovieMakerController {
    private final String logTag = "MovieMakerController";
    private int frameRate;
    /**
     * Length in seconds that is padded with silence in the audio track and cut from the final
     * file.
     */
    private double videoTailDuration;
    private int audioVolume;
    private float audioGain = 2.0f;
    private String musicAudioPath;
    private String voiceAudioPath;
    private String finalAudioPath;
    private String videoPath;
    private String tempVideoPath;
    /**
     * Movie length in milliseconds, taken from setFrames.
     */
    int movieDuration;
    String sourcePath;
    private FrameDataInfo[] frames = null;
    private int frameIndex = 0;
    public int bitmapCount;  // 位图数量
    public  FrameListener  frameReceiver;
    YoYoAV        movieEncoder        = new YoYoAV();
    /**
     * Written by the encoder thread in handleFinish and read by makeMovie's wait loop and by
     * onFrame, hence volatile.
     */
    volatile boolean      videoFinished;
    /**
     * True from startMaking until MakeMovieTask has posted its result.
     */
    boolean               makingMovie         = false;
    /**
     * How long makeMovie waits for the encoder after all frames are pushed before forcing a stop.
     */
    private int encodeTimeoutMs       = 30000;
    private boolean hasVoiceAudio;
    private boolean hasMusicAudio;
    /**
     * Created fresh in each makeMovie run and nulled at its end; onFrame uses it, so frames must
     * only arrive while a run is active.
     */
    VideoEncoderHandler  encoderHandler;

    boolean               saveDebugFiles      = false;

    /**
     * Each pushed frame takes a permit and onFrame returns it after queuing, so at most five
     * frames sit between pushBytes and the encoder queue.
     */
    final Semaphore frameSlots = new Semaphore(5);
    /**
     * -1 means no run is active, and sendProgress then drops everything.
     */
    private int lastProgress = -1;

    private StickerCallback frameCallback = new MovieMakerCallback(this);

    public MovieMakerController(){
        this.frameReceiver =new  MovieFrameReceiver(this);
    }

    public static final MovieMakerController getInstance() {
        return MovieMakerHolder.instance;
    }

    /**
     * Sends only strictly rising values while a run is active. For example, after makeMovie sets
     * 0, a call with 2 is sent, but a later 2 or 1 is dropped. The 5 from startMaking is dropped
     * while lastProgress is still -1.
     */
    private void sendProgress(int progress) {
        if(lastProgress < progress && lastProgress != -1) {
            lastProgress = progress;
            Message msg = Message.obtain();
            // 102: 合成进度
            msg.what = 102;
            msg.arg1 = lastProgress;
            msg.arg2 = 0;
            Logger2.w(logTag, "sendMakeMovieProgress    mCurrPosion:" + progress);
            EventBus.post(new GifEvent(msg));
        }
    }

    /**
     * Must be called first, because every other path here is derived from sourcePath. The muxer
     * writes to videoPath, and mergeIntoFile writes the trimmed result to tempVideoPath.
     */
    public void setSourcePath(String path) {
        sourcePath = path;
        tempVideoPath = MediaFileSystem.getFinalVideoPath(sourcePath);
        videoPath = MediaFileSystem.getTempFinalVideoPath(sourcePath);
        finalAudioPath = MediaFileSystem.getFinalMergeAudioPath(sourcePath);
        musicAudioPath = MediaFileSystem.getOriginAudioPath(sourcePath);
    }


    public void setAudioVolume(int audioVolume) {
        this.audioVolume = audioVolume;
    }

    /**
     * The duration of frames[index] becomes movieDuration in milliseconds, so frames must be
     * non-null and index in range. writeVideoFrames still walks the whole array from 0.
     */
    public void setFrames(FrameDataInfo[] frames, int index) {
        this.frames = frames;
        this.frameIndex = index;
        this.movieDuration = (int) this.frames[frameIndex].getmDuration();
    }

    /**
     * The voice path comes from sourcePath alone, so setSourcePath must already have run.
     */
    public void computeVoicePath(String voicePath) {
        voiceAudioPath = MediaFileSystem.getChangeMusicPath(sourcePath);
    }

    public void setHasVoiceAudio(@NonNull boolean hasVoice) {
        this.hasVoiceAudio = hasVoice;
    }

    public void setHasMusicAudio(@NonNull boolean hasMusic) {
        this.hasMusicAudio = hasMusic;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoTailDuration(double videoTailDuration) {
        this.videoTailDuration = videoTailDuration;
    }

    // 画面帧写入编码器
    private int writeVideoFrames() {
        // Records whether a permit is held, so the exception path can give it back.
        boolean slotHeld = false;
        try {
            RandomAccessFile yuvFileWriter = null;
            if (saveDebugFiles) {
                String yuvFileName = MediaFileSystem.getMediaDir(sourcePath) + "/edit1.yuv";
                yuvFileWriter = FileManager.getInstance().openFile(yuvFileName, true);
            }
            // Resetting these per run lets onFrame save a preview again and accept frames until
            // this run's encoder finishes.
            bitmapCount = 0;
            videoFinished = false;
            FrameReader reader = Mp4FileReader.getInstance();
            // Size of one YUV 4:2:0 frame; 640x480 gives 460800 bytes. The same buffer is reused
            // for every frame.
            int fileLen = reader.getHeight() * reader.getWidth() * 3 / 2;
            ByteBuffer bytebuffer = BufferUtils.allocate(fileLen);
            byte[] buffer = bytebuffer.array();
            Logger2.v(logTag, "makevideo, availablePermits: " + frameSlots.availablePermits());
            for (int i = 0; i < frames.length; i++) {
                // 如果1秒内没有获取到帧，请求渲染线程
                while (!frameSlots.tryAcquire(1000, TimeUnit.MILLISECONDS)) {
                    GPUImageController.startRecording();
                    Logger2.v(logTag, "requestGLThread makevideo, availablePermits: " + frameSlots.availablePermits());
                }
                slotHeld = true;
                int readCount = reader.readFrame(buffer, 0, fileLen, frames[i].getmPosition(), frames[i].getmDTS());
                if (saveDebugFiles) {
                    yuvFileWriter.write(buffer, 0, readCount);
                }
                // getmDuration is in milliseconds here, so 40 becomes 0.04.
                GPUImageController.pushBytes(buffer, frames[i].getmDuration() / 1000.0);
                slotHeld = false;
                // Maps the loop onto 23 to 89. With 100 frames, i = 50 gives 33 + 23 = 56.
                final int progress = (int)(67.0f * (i / (frames.length * 1.0f))) + 23;
                sendProgress(progress);
            }
            Logger2.v(logTag, "endWriting start");
            // Pauses the GPU pipeline once every frame has been pushed.
            GPUImageController.onPause();
            Logger2.v(logTag, "endWriting over");
            if (saveDebugFiles) {
                yuvFileWriter.close();
            }
            if (reader instanceof MappedYuvFileReader) {
                reader.close();
            }
        } catch (Exception e) {
            // Any failure yields -1, and makeMovie then force-stops the encoder thread.
            Logger2.logException(logTag, e);
            if (slotHeld) {
                frameSlots.release();
            }
            return -1;
        }
        // 0 on success. Failures are logged and yield -1.
        return 0;
    }

    /**
     * Synchronized so that the flag is set and the task is queued as one step; the work itself
     * runs on TaskExecutor.
     */
    public synchronized void startMaking() {
        makingMovie = true;
        sendProgress(5);
        TaskExecutor.execute(new MakeMovieTask(this), "makeMovie Job");
    }

    /**
     * Returns 0 on success or a negative code. The steps must stay in this order: audio mix, muxer
     * open, audio track, encoder thread, video frames, wait, muxer close, trim. Early failures
     * return before the encoder thread exists.
     */
    final int makeMovie() {
        int result = 0;
        // Opens progress reporting for this run; sendProgress ignores everything while
        // lastProgress is -1.
        lastProgress = 0;
        TimeLog timeLog = new TimeLog(logTag, "make");
        sendProgress(2);
        Logger2.v(logTag, "makeAudio");
        result = mixAudioTracks();
        if (result < 0)
            return result;
        timeLog.lap("makeAudio");
        sendProgress(10);

        Logger2.v(logTag, "initFileMuxer");
        FileFormatDescriptor fileFormatDescriptor = createFileDescriptor(videoPath);
        result = movieEncoder.initFileMuxer(fileFormatDescriptor, 1);
        if (result < 0)
            return result;
        timeLog.lap("initFileMuxer");

        Logger2.v(logTag, "addAudioTrack mFinalAudioPath:" + finalAudioPath + "  mFinalMovieDuation:" + movieDuration
                + "  mVideoTailDuration: " + videoTailDuration);
        sendProgress(11);
        // The whole audio track is written to the muxer before any video frame is queued.
        result = addAudioTrack(finalAudioPath, movieDuration, videoTailDuration);
        if (result < 0) {
            // Closes the half-built muxer before returning the audio error.
            movieEncoder.flushOutputFile();
            movieEncoder.deinitFileMuxer();
            return result;
        }
        timeLog.lap("addAudioTrack");
        sendProgress(20);

        Logger2.v(logTag, "makeVideo");
        // Must exist before writeVideoFrames, because onFrame enqueues into it as soon as frames
        // come back.
        encoderHandler = new VideoEncoderHandler(this, BaseApplication.getAppContext(), "VideoEncoderMessageLoop");
        encoderHandler.start();
        result = writeVideoFrames();
        // On failure the encoder thread is stopped at once, then released below as on a timeout.
        if (result < 0)
            encoderHandler.stopWriting(true);
        Logger2.v(logTag, "makeVideo over");
        timeLog.lap("makeVideo");

        // 等待所有帧全部写入
        boolean sleepTimeout = false;
        int sleepTime = 0;
        // Polls every 100 ms. After more than encodeTimeoutMs it forces one stop and keeps
        // waiting, since only handleFinish sets videoFinished.
        while (!videoFinished) {
            try {
                Thread.sleep(100);
                sleepTime += 100;
                if (sleepTime > encodeTimeoutMs && !sleepTimeout) {
                    sleepTimeout = true;
                    encoderHandler.stopWriting(true);
                }
                Logger2.v(logTag, "isVideoFinsh" + "  sleep 100");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Logger2.v(logTag, "flushOutputFile");
        movieEncoder.flushOutputFile();
        movieEncoder.deinitFileMuxer();
        timeLog.lap("deinitFileMuxer");
        encoderHandler.stop();
        encoderHandler = null;
        // Both a timeout and a write failure return -1, but only after the muxer and encoder
        // thread have been shut down.
        if (sleepTimeout || result < 0) {
            return -1;
        }

        sendProgress(90);
        Logger2.v(logTag, "replace file : " + sourcePath);
        // Removes any earlier output before mergeIntoFile writes tempVideoPath.
        FileUtils.deleteFile(tempVideoPath);
        // Keeps the movie without its tail; 10000 ms with a 1.5 s tail keeps 8.5 s.
        mergeIntoFile(videoPath, tempVideoPath, movieDuration/1000.0 - videoTailDuration);

        sendProgress(98);
        timeLog.lap("cropVideoWithoutTail");
        sendProgress(100);
        // Closes progress reporting until the next run.
        lastProgress = -1;
        Logger2.v(logTag, "over");
        timeLog.end();
        return 0;
    }

    /**
     * Copies one input from 0 for the given seconds, using video stream 0. A merge error is only
     * logged, so makeMovie still returns 0.
     */
    private void mergeIntoFile(String inPath, String outPath, double duration) {
        String[] inputs = new String[1];
        double[] starts = new double[1];
        double[] durations = new double[1];
        final int VideoIndex = 0;
        int[] videoStreamIndexes = new int[1];

        inputs[0] = inPath;
        starts[0] = 0.0;
        durations[0] = duration;
        videoStreamIndexes[0] = VideoIndex;
        int ret = YoYoAV.getYoYoAV().mergeFile(inputs, outPath, starts, durations, videoStreamIndexes);
        if (ret < 0)
            Logger2.e(logTag, "mergeFile error");
    }

    /**
     * Returns 0 on success, -105 for an empty path, a missing encoder, a missing file or a bad
     * argument, and -106 for any other exception.
     */
    private int addAudioTrack(String audioPath, int movieDuration, double videoTailDuration) {
        int ret = 0;
        try {
            if (TextUtils.isEmpty(audioPath) || movieEncoder == null)
                return -105;

            // With neither voice nor music, nothing is written and 0 is returned.
            if (hasVoiceAudio || hasMusicAudio) {
                FileInputStream fis = new FileInputStream(new File(audioPath));
                FileChannel fc = fis.getChannel();
                ByteBuffer byteBuffer = ByteBuffer.allocate(4096);
                if (byteBuffer.capacity() < 0) {
                    Logger2.e(logTag, "addAudioTrack allocate audio buffer error");
                    return ret;
                }
                double durationSec = 0.0;
                while ((fc.read(byteBuffer)) > 0) {
                    byteBuffer.flip();
                    // Zero-fills the rest of a short final read, so every chunk written is 4096
                    // bytes.
                    Arrays.fill(byteBuffer.array(), byteBuffer.limit(), byteBuffer.capacity(), (byte) 0);
                    movieEncoder.writeOneFrame(byteBuffer.array(), byteBuffer.array().length, 1);
                    byteBuffer.clear();
                    // Converts bytes read into seconds through the divisor 44100 * 2 * 16; one
                    // 4096-byte chunk adds about 0.023 s.
                    durationSec = fc.position() * 1.0f * 8 / (44100 * 2.0 * 16);
                    // Scales audio progress onto 13 onward; 5 s into a 10000 ms movie gives alpha
                    // 5 and progress 18.
                    int alpha = (int) (10.0 * durationSec * 1000.0 / movieDuration);      // alpha在0到10之间
                    sendProgress(13 + alpha);
                    // Stops reading once the audio covers the movie length.
                    if (durationSec > movieDuration / 1000.0)
                        break;
                }
                byte[] frames = new byte[4096];
                for (int i = 0; i < 4096; i++) {
                    frames[i] = 0;
                }
                //add silence audio for the video tail duration
                while (videoTailDuration > 0.0) {
                    movieEncoder.writeOneFrame(frames, frames.length, 1);
                    videoTailDuration -= 0.021;      // 1 frame takes 0.021s
                }
                fc.close();
            }
        } catch (FileNotFoundException e) {
            ret = -105;
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            ret = -105;
            e.printStackTrace();
        } catch (Exception e) {
            ret = -106;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * @discerption 合成混音
     */
    private int mixAudioTracks() {
        // Sets finalAudioPath for addAudioTrack. With both sources it mixes them into the
        // mixed-audio file. With one source it points straight at that file. With neither it
        // leaves the path unchanged, and addAudioTrack then writes nothing.
        int ret = 0;
        if (hasVoiceAudio && hasMusicAudio) {
            String[] audio = new String[2];
            audio[0] = musicAudioPath;
            audio[1] = voiceAudioPath;
            // Mixes music and voice using audioVolume and audioGain.
            movieEncoder.mixMultiWavFile(audio, finalAudioPath, audioVolume, audioGain);
        } else {
            if (hasMusicAudio) {
                finalAudioPath = musicAudioPath;
            } else if (hasVoiceAudio) {
                finalAudioPath = voiceAudioPath;
            }
        }
        return ret;
    }

    /**
     * @discerption 获取本地视频格式配置
     */
    private FileFormatDescriptor createFileDescriptor(String fileName) {
        // Describes a 44100 Hz stereo audio stream and a video stream sized captureWidth by
        // captureWidthAlt from CameraConfig, at frameRate, with the same size used for the input
        // frames.
        FileFormatDescriptor desc = new FileFormatDescriptor();

        desc.setFilename(fileName);
        desc.setFiletype("mp4");

        desc.setSample(44100);
        desc.setSamplecount(1024);
        desc.setSamplefmt(1);
        desc.setChannel(2);
        desc.setChannelLayout(3);       // AV_CH_LAYOUT_STEREO
        // The audio stream is flagged only when voice or music exists, matching addAudioTrack's
        // check.
        if (hasVoiceAudio || hasMusicAudio) {
            desc.setIsaudioexist(1);
        }
        desc.setFps(frameRate);
        desc.setWidth(CameraConfig.captureWidth);
        desc.setHeight(CameraConfig.captureWidthAlt);
        desc.setBitrate(CameraConfig.bufferSize);
        desc.setFramefmt(4);

        desc.setIsvideoexist(1);
            desc.setInputWidth(CameraConfig.captureWidth);             //输入数据宽度
            desc.setInputHeight(CameraConfig.captureWidthAlt);            //输入数据高度
            desc.setInputFrameFmt(4);          // yuv420p的格式
            desc.setCropTop(0);
            desc.setCropLeft(0);


        desc.setVideoEncodeMode(2);

        return desc;
    }
}

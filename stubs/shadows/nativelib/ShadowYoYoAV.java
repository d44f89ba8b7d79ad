/*
 * Stand-in for the missing native library "yoyoav_ffmpeg" (the natives of
 * com.vallaria.jni.avffmpeg.YoYoAV). A Robolectric shadow: MP4 mux/demux and mergeFile hand on to
 * JavaCV/FFmpeg (org.bytedeco); PCM fade and mix, pixel conversions, the cdCache frame cache, the
 * jni* byte buffers behind JniByteArray and getShader are plain Java. Only natives that callers
 * reach are implemented; all others keep Robolectric's default values (0, null, no-op). The neural
 * and segmentation natives stay at their defaults: their models live in the missing library.
 */
package nativelib;

import android.util.Log;

import com.vallaria.jni.avffmpeg.FileFormatDescriptor;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

@Implements(className = "com.vallaria.jni.avffmpeg.YoYoAV")
public class ShadowYoYoAV {
    private static final String TAG = "ShadowYoYoAV";

    static final int SAMPLE_RATE = 44100;
    static final int CHANNELS = 2;
    /** s16 stereo at 44.1 kHz: bytes per second. */
    static final double BYTES_PER_SECOND = SAMPLE_RATE * CHANNELS * 2;

    private static boolean ffmpegReady;

    /** Loads FFmpeg on first use (not with the shadow) and keeps its log to errors. */
    private static synchronized void useFfmpeg() {
        if (!ffmpegReady) {
            try {
                avutil.av_log_set_level(avutil.AV_LOG_ERROR);
            } catch (LinkageError e) {
                Log.e(TAG, "FFmpeg can't be loaded on " + System.getProperty("os.arch"), e);
            }
            ffmpegReady = true;
        }
    }

    // ---------------------------------------------------------------- muxer state
    private FFmpegFrameRecorder recorder;
    private boolean recorderStopped;
    private FileFormatDescriptor muxFormat;
    private int currRotate;
    private boolean currMirror;

    // ---------------------------------------------------------------- demuxer state
    private FFmpegFrameGrabber grabber;
    private String demuxPath;
    private byte[] pendingAudio;
    private int pendingAudioPos;
    private double pendingAudioTime;

    // ================================================================ muxer

    @Implementation
    protected int initFileMuxer(FileFormatDescriptor desc, int effectID, int compressionID) {
        closeRecorder();
        if (desc == null || desc.getFilename() == null) {
            return -1;
        }
        useFfmpeg();
        boolean video = desc.getIsvideoexist() != 0 && desc.getWidth() > 0 && desc.getHeight() > 0;
        boolean audio = desc.getIsaudioexist() != 0;
        try {
            File out = new File(desc.getFilename());
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            FFmpegFrameRecorder r = new FFmpegFrameRecorder(out,
                    video ? desc.getWidth() & ~1 : 0, video ? desc.getHeight() & ~1 : 0,
                    audio ? CHANNELS : 0);
            r.setFormat(desc.getFiletype() == null ? "mp4" : desc.getFiletype());
            if (video) {
                r.setVideoCodec(avcodec.AV_CODEC_ID_H264);
                r.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
                r.setFrameRate(desc.getFps() > 0 ? desc.getFps() : 25);
                r.setGopSize(desc.getFps() > 0 ? desc.getFps() : 25);
                if (desc.getBitrate() > 0) {
                    r.setVideoBitrate(desc.getBitrate());
                }
            }
            if (audio) {
                r.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                r.setSampleRate(desc.getSample() > 0 ? desc.getSample() : SAMPLE_RATE);
                r.setAudioBitrate(128000);
            }
            r.start();
            recorder = r;
            muxFormat = desc;
            currRotate = 0;
            currMirror = false;
            return 0;
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "initFileMuxer " + desc.getFilename(), e);
            return -1;
        }
    }

    @Implementation
    protected void setCurrFrameDuration(double frameDuration) {
        // Frames are written one after another at the descriptor's frame rate, so the duration
        // passed per frame does not move the timestamps.
    }

    @Implementation
    protected void setCurrFrameRotate(int rotate, boolean isMirror) {
        currRotate = rotate;
        currMirror = isMirror;
    }

    @Implementation
    protected void setCurrIsFrame(int isFrame) {
        // The encoder places key frames by its GOP size.
    }

    @Implementation
    protected int writeOneFrame(byte[] frame, int length, int type, ByteBuffer dstByteBuffer) {
        if (recorder == null || recorderStopped) {
            return -1;
        }
        byte[] data = frame != null ? frame : JniBuffers.contents(dstByteBuffer);
        if (data == null) {
            return -1;
        }
        length = Math.min(length <= 0 ? data.length : length, data.length);
        try {
            if (type == 0) {
                return writeVideo(data, length);
            } else if (type == 1) {
                // s16 little-endian, interleaved stereo; a ShortBuffer backed by an array, which
                // JavaCPP can hand to FFmpeg (a view of a heap ByteBuffer would have no address)
                short[] samples = new short[(length / 4) * 2];
                ByteBuffer.wrap(data, 0, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer().get(samples);
                recorder.recordSamples(SAMPLE_RATE, CHANNELS, ShortBuffer.wrap(samples));
                return 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "writeOneFrame type " + type, e);
        }
        return -1;
    }

    private int writeVideo(byte[] data, int length) throws IOException {
        FileFormatDescriptor d = muxFormat;
        int w = d.getInputWidth() > 0 ? d.getInputWidth() : d.getWidth();
        int h = d.getInputHeight() > 0 ? d.getInputHeight() : d.getHeight();
        int fmt = d.getInputFrameFmt() > 0 ? d.getInputFrameFmt() : YuvPixels.FMT_I420;
        if (length < w * h * 3 / 2) {
            return -1;
        }
        byte[] i420 = YuvPixels.toI420(data, w, h, fmt);
        if (d.getCropTop() > 0 || d.getCropLeft() > 0) {
            int[] r = YuvPixels.evenRegion(YuvPixels.aspectRegion(w, h, d.getCropLeft(), d.getCropTop(), 0, 0), w, h);
            i420 = YuvPixels.crop(i420, w, h, r[0], r[1], r[2], r[3]);
            w = r[2];
            h = r[3];
        }
        if (currRotate % 180 != 0) {
            i420 = YuvPixels.rotate(i420, w, h, currRotate);
            int t = w;
            w = h;
            h = t;
        } else if (currRotate % 360 != 0) {
            i420 = YuvPixels.rotate(i420, w, h, currRotate);
        }
        if (currMirror) {
            YuvPixels.flip(i420, w, h, true);
        }
        ByteBuffer buf = ByteBuffer.allocateDirect(i420.length);
        buf.put(i420);
        ((Buffer) buf).flip();
        // The recorder scales the frame to the descriptor's output size.
        recorder.recordImage(w, h, Frame.DEPTH_UBYTE, 1, w, avutil.AV_PIX_FMT_YUV420P, buf);
        return 0;
    }

    /**
     * Drains the encoders and finishes the file (trailer written); the muxer takes no frames
     * after this. deinitFileMuxer then frees it.
     */
    @Implementation
    protected void flushOutputFile() {
        if (recorder != null && !recorderStopped) {
            try {
                recorder.stop();
            } catch (Exception e) {
                Log.e(TAG, "flushOutputFile", e);
            }
            recorderStopped = true;
        }
    }

    @Implementation
    protected void deinitFileMuxer() {
        closeRecorder();
    }

    private void closeRecorder() {
        if (recorder != null) {
            try {
                if (!recorderStopped) {
                    recorder.stop();
                }
                recorder.release();
            } catch (Exception e) {
                Log.e(TAG, "deinitFileMuxer", e);
            }
            recorder = null;
        }
        recorderStopped = false;
    }

    // ================================================================ demuxer

    @Implementation
    protected int initFileDeMuxer(String videoFile, int idxSourceChannel) {
        closeGrabber();
        if (videoFile == null || !new File(videoFile).isFile()) {
            return -1;
        }
        useFfmpeg();
        try {
            FFmpegFrameGrabber g = new FFmpegFrameGrabber(videoFile);
            g.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            g.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
            g.setSampleRate(SAMPLE_RATE);
            g.setAudioChannels(CHANNELS);
            g.start();
            grabber = g;
            demuxPath = videoFile;
            pendingAudio = null;
            return 0;
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "initFileDeMuxer " + videoFile, e);
            return -1;
        }
    }

    @Implementation
    protected FileFormatDescriptor getInputFileFormat() {
        FileFormatDescriptor d = new FileFormatDescriptor();
        if (grabber == null) {
            return d;
        }
        d.setFilename(demuxPath);
        d.setFiletype(demuxPath.toLowerCase().endsWith(".mp3") ? "mp3" : "mp4");
        boolean video = grabber.hasVideo();
        boolean audio = grabber.hasAudio();
        d.setIsvideoexist(video ? 1 : 0);
        d.setIsaudioexist(audio ? 1 : 0);
        double total = grabber.getLengthInTime() / 1e6;
        if (video) {
            d.setWidth(grabber.getImageWidth());
            d.setHeight(grabber.getImageHeight());
            d.setFps((int) Math.round(grabber.getFrameRate()));
            d.setBitrate(grabber.getVideoBitrate());
            d.setFramefmt(YuvPixels.FMT_I420);
            d.setRotate((int) Math.round(grabber.getDisplayRotation()));
            d.setVideoDuration(streamSeconds(avutil.AVMEDIA_TYPE_VIDEO, total));
        }
        if (audio) {
            d.setSample(SAMPLE_RATE);
            d.setChannel(CHANNELS);
            d.setChannelLayout(3);
            d.setSamplefmt(1);
            d.setSamplecount(audioFrameSize());
            d.setAudioDuration(streamSeconds(avutil.AVMEDIA_TYPE_AUDIO, total));
        }
        return d;
    }

    private double streamSeconds(int mediaType, double fallback) {
        AVFormatContext fc = grabber.getFormatContext();
        for (int i = 0; fc != null && i < fc.nb_streams(); i++) {
            if (fc.streams(i).codecpar().codec_type() == mediaType && fc.streams(i).duration() > 0) {
                return fc.streams(i).duration() * avutil.av_q2d(fc.streams(i).time_base());
            }
        }
        return fallback;
    }

    private int audioFrameSize() {
        AVFormatContext fc = grabber.getFormatContext();
        for (int i = 0; fc != null && i < fc.nb_streams(); i++) {
            AVCodecParameters p = fc.streams(i).codecpar();
            if (p.codec_type() == avutil.AVMEDIA_TYPE_AUDIO && p.frame_size() > 0) {
                return p.frame_size();
            }
        }
        return 1024;
    }

    @Implementation
    protected int readOneFrame(byte[] dstFrame, int[] parm) {
        return read(dstFrame, parm, true, true, false);
    }

    @Implementation
    protected int readOneVideoFrame(byte[] videoFrame, int[] parm) {
        return read(videoFrame, parm, false, true, false);
    }

    @Implementation
    protected int readOneVideoFrameInfo(byte[] videoFrame, int[] parm) {
        return read(videoFrame, parm, false, true, true);
    }

    @Implementation
    protected int readOneAudioFrame(byte[] audioFrame, int[] parm) {
        return read(audioFrame, parm, true, false, false);
    }

    /** Skips to the first frame at or after the start time in parm[15] (ms), then reads it. */
    @Implementation
    protected int readOneFrameAfterTimeStamp(byte[] frame, int[] parm) {
        int res;
        do {
            res = read(frame, parm, true, true, false);
        } while (res == 0 && parm[2] < parm[15]);
        return res;
    }

    /**
     * Reads the next frame. parm[10..19] are inputs (dst width/height, rotate, flip, format, start/
     * end/new duration, crop x/y); parm[0..3] are outputs (length, type 0 video / 1 audio,
     * timestamp in ms, last-frame flag). Returns 0 while frames remain, -1 at the end.
     */
    private int read(byte[] out, int[] parm, boolean audio, boolean video, boolean infoOnly) {
        parm[0] = 0;
        parm[3] = 0;
        if (grabber == null || out == null) {
            parm[3] = 1;
            return -1;
        }
        if (audio && pendingAudio != null) {
            return deliverAudio(out, parm);
        }
        try {
            while (true) {
                Frame f = grabber.grabFrame(audio, video, true, false);
                if (f == null) {
                    parm[3] = 1;
                    return -1;
                }
                if (video && f.image != null) {
                    parm[1] = 0;
                    parm[2] = (int) (f.timestamp / 1000);
                    return deliverVideo(f, out, parm, infoOnly);
                }
                if (audio && f.samples != null) {
                    ShortBuffer sb = (ShortBuffer) f.samples[0];
                    sb = sb.duplicate();
                    byte[] pcm = new byte[sb.remaining() * 2];
                    ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(sb);
                    pendingAudio = pcm;
                    pendingAudioPos = 0;
                    pendingAudioTime = f.timestamp / 1e6;
                    return deliverAudio(out, parm);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "readOneFrame", e);
            parm[3] = 1;
            return -1;
        }
    }

    private int deliverAudio(byte[] out, int[] parm) {
        int n = Math.min((out.length / 4) * 4, pendingAudio.length - pendingAudioPos);
        System.arraycopy(pendingAudio, pendingAudioPos, out, 0, n);
        parm[0] = n;
        parm[1] = 1;
        parm[2] = (int) ((pendingAudioTime + pendingAudioPos / BYTES_PER_SECOND) * 1000);
        pendingAudioPos += n;
        if (pendingAudioPos >= pendingAudio.length || n == 0) {
            pendingAudio = null;
        }
        return 0;
    }

    private int deliverVideo(Frame f, byte[] out, int[] parm, boolean infoOnly) {
        int fw = f.imageWidth, fh = f.imageHeight;
        int dstW = parm[10] > 0 ? parm[10] & ~1 : fw & ~1;
        int dstH = parm[11] > 0 ? parm[11] & ~1 : fh & ~1;
        int rotate = parm[12];
        int len = YuvPixels.i420Size(dstW, dstH);
        if (infoOnly) {
            parm[0] = len;
            return 0;
        }
        byte[] i420 = copyI420(f);
        // crop: the largest region at (cropX, cropY) with the output's aspect ratio
        boolean swap = rotate % 180 != 0;
        int[] r = YuvPixels.evenRegion(YuvPixels.aspectRegion(fw, fh, parm[18], parm[19],
                swap ? dstH : dstW, swap ? dstW : dstH), fw, fh);
        i420 = YuvPixels.crop(i420, fw, fh, r[0], r[1], r[2], r[3]);
        int cw = r[2], ch = r[3];
        i420 = YuvPixels.rotate(i420, cw, ch, rotate);
        if (swap) {
            int t = cw;
            cw = ch;
            ch = t;
        }
        if (parm[13] != 0) {
            YuvPixels.flip(i420, cw, ch, true);
        }
        i420 = YuvPixels.scale(i420, cw, ch, dstW, dstH);
        i420 = YuvPixels.fromI420(i420, dstW, dstH, parm[14]);
        if (len > out.length) {
            Log.e(TAG, "frame buffer too small: " + out.length + " < " + len);
            len = out.length;
        }
        System.arraycopy(i420, 0, out, 0, len);
        parm[0] = len;
        return 0;
    }

    /** The grabbed YUV420P image as a tightly packed I420 array. */
    private static byte[] copyI420(Frame f) {
        int w = f.imageWidth, h = f.imageHeight, cw = (w + 1) / 2, ch = (h + 1) / 2;
        ByteBuffer src = ((ByteBuffer) f.image[0]).duplicate();
        // the frame's limit covers the Y plane only; the chroma planes follow it in the buffer
        ((Buffer) src).clear();
        int stride = f.imageStride > 0 ? f.imageStride : w;
        byte[] out = new byte[YuvPixels.i420Size(w, h)];
        if (stride == w && src.remaining() >= out.length) {
            src.get(out, 0, out.length);
            return out;
        }
        // planes with row padding: Y at stride, chroma at stride / 2
        int cstride = stride / 2;
        for (int y = 0; y < h; y++) {
            src.position(y * stride);
            src.get(out, y * w, w);
        }
        int base = stride * h;
        for (int p = 0; p < 2; p++) {
            for (int y = 0; y < ch; y++) {
                src.position(base + p * cstride * ch + y * cstride);
                src.get(out, w * h + p * cw * ch + y * cw, cw);
            }
        }
        return out;
    }

    @Implementation
    protected int seekWithOneIndex(double seekTime, int type) {
        if (grabber == null) {
            return -1;
        }
        try {
            long us = (long) (Math.max(0, seekTime) * 1e6);
            pendingAudio = null;
            if (type == 1) {
                grabber.setAudioTimestamp(us);
            } else {
                grabber.setVideoTimestamp(us);
            }
            return 0;
        } catch (Exception e) {
            Log.e(TAG, "seek " + seekTime, e);
            return -1;
        }
    }

    @Implementation
    protected void deinitFileDeMuxer() {
        closeGrabber();
    }

    private void closeGrabber() {
        if (grabber != null) {
            try {
                grabber.stop();
                grabber.release();
            } catch (Exception e) {
                Log.e(TAG, "deinitFileDeMuxer", e);
            }
            grabber = null;
        }
        pendingAudio = null;
    }

    // ================================================================ merge

    /**
     * Joins the inputs into one MP4, each cut to [start, start + duration] (a duration of 0 or less
     * takes the clip to its end). The video of every clip is re-encoded at the first clip's size
     * and rate. On return originEndTimes[i] holds the seconds taken from clip i and muxType[i] the
     * video frames taken from it. Returns 0, or -1 when an input can't be read or the output can't
     * be written.
     */
    @Implementation
    protected int mergeFile(String[] inputs, String output, double[] originStartTimes,
                            double[] originEndTimes, int[] muxType) {
        if (inputs == null || inputs.length == 0 || output == null) {
            return -1;
        }
        useFfmpeg();
        FFmpegFrameRecorder r = null;
        File tmp = new File(output + ".merge.mp4");
        try {
            for (int i = 0; i < inputs.length; i++) {
                FFmpegFrameGrabber g = new FFmpegFrameGrabber(inputs[i]);
                g.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
                g.setSampleRate(SAMPLE_RATE);
                g.setAudioChannels(CHANNELS);
                g.start();
                try {
                    if (r == null) {
                        r = new FFmpegFrameRecorder(tmp, g.getImageWidth() & ~1, g.getImageHeight() & ~1,
                                g.hasAudio() ? CHANNELS : 0);
                        r.setFormat("mp4");
                        r.setVideoCodec(avcodec.AV_CODEC_ID_H264);
                        r.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
                        r.setFrameRate(g.getFrameRate() > 0 ? g.getFrameRate() : 25);
                        if (g.getVideoBitrate() > 0) {
                            r.setVideoBitrate(g.getVideoBitrate());
                        }
                        r.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
                        r.setSampleRate(SAMPLE_RATE);
                        r.start();
                    }
                    double start = originStartTimes != null && i < originStartTimes.length ? originStartTimes[i] : 0;
                    double duration = originEndTimes != null && i < originEndTimes.length ? originEndTimes[i] : 0;
                    double end = duration > 0 ? start + duration : Double.MAX_VALUE;
                    if (start > 0) {
                        g.setTimestamp((long) (start * 1e6));
                    }
                    int frames = 0;
                    double first = -1, last = start;
                    Frame f;
                    while ((f = g.grabFrame(true, true, true, false)) != null) {
                        double t = f.timestamp / 1e6;
                        if (t < start - 1e-3) {
                            continue;
                        }
                        if (t >= end - 1e-6) {
                            if (f.image != null) {
                                break;
                            }
                            continue;
                        }
                        if (f.image != null) {
                            r.record(f);
                            frames++;
                            if (first < 0) {
                                first = t;
                            }
                            last = t;
                        } else if (f.samples != null && r.getAudioChannels() > 0) {
                            r.recordSamples(f.sampleRate, f.audioChannels, f.samples);
                        }
                    }
                    double fps = g.getFrameRate() > 0 ? g.getFrameRate() : 25;
                    if (originEndTimes != null && i < originEndTimes.length) {
                        originEndTimes[i] = frames > 0 ? (last - Math.max(first, start)) + 1.0 / fps : 0;
                    }
                    if (muxType != null && i < muxType.length) {
                        muxType[i] = frames;
                    }
                } finally {
                    g.stop();
                    g.release();
                }
            }
            r.stop();
            r.release();
            r = null;
            File out = new File(output);
            out.delete();
            return tmp.renameTo(out) ? 0 : -1;
        } catch (Exception | LinkageError e) {
            Log.e(TAG, "mergeFile " + output, e);
            if (r != null) {
                try {
                    r.release();
                } catch (Exception ignored) {
                    // already failing
                }
            }
            tmp.delete();
            return -1;
        }
    }

    // ================================================================ PCM

    /**
     * Fade gain on s16 PCM in place. st is the whole length, et the time of the first sample, fi
     * the fade-in and fo the fade-out length, all in seconds.
     */
    @Implementation
    protected int getAudioFadeData(double st, double et, double fi, double fo, byte[] inputData, int length) {
        if (inputData == null) {
            return -1;
        }
        length = Math.min(length, inputData.length) & ~3;
        for (int i = 0; i < length; i += 4) {
            double t = et + (i / 4) / (double) SAMPLE_RATE;
            double gain = 1.0;
            if (fi > 0 && t < fi) {
                gain = Math.max(0, t / fi);
            }
            if (fo > 0 && st > 0 && t > st - fo) {
                gain = Math.min(gain, Math.max(0, (st - t) / fo));
            }
            if (gain < 1.0) {
                for (int c = 0; c < 4; c += 2) {
                    int s = (short) ((inputData[i + c] & 0xff) | (inputData[i + c + 1] << 8));
                    s = (int) Math.round(s * gain);
                    inputData[i + c] = (byte) s;
                    inputData[i + c + 1] = (byte) (s >> 8);
                }
            }
        }
        return 0;
    }

    /**
     * Mixes 44-byte-header WAV files (s16 44.1 kHz stereo) into one, summing and clipping. The
     * first file is weighted by num_file / 100 (the caller passes its music volume there) when that
     * is between 0 and 100, the others by recordScale when it is above 0.
     */
    @Implementation
    protected int mixMultiWavFile(String[] wavPaths, String outPath, int numFile, float recordScale) {
        if (wavPaths == null || wavPaths.length == 0 || outPath == null) {
            return -1;
        }
        try {
            short[][] tracks = new short[wavPaths.length][];
            int longest = 0;
            for (int i = 0; i < wavPaths.length; i++) {
                tracks[i] = readWavSamples(wavPaths[i]);
                longest = Math.max(longest, tracks[i].length);
            }
            byte[] out = new byte[longest * 2];
            for (int n = 0; n < longest; n++) {
                double sum = 0;
                for (int i = 0; i < tracks.length; i++) {
                    if (n < tracks[i].length) {
                        double g = i == 0 ? (numFile >= 0 && numFile <= 100 ? numFile / 100.0 : 1.0)
                                : (recordScale > 0 ? recordScale : 1.0);
                        sum += tracks[i][n] * g;
                    }
                }
                int s = (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum)));
                out[2 * n] = (byte) s;
                out[2 * n + 1] = (byte) (s >> 8);
            }
            RandomAccessFile f = new RandomAccessFile(outPath, "rw");
            try {
                f.setLength(0);
                f.write(wavHeader(out.length));
                f.write(out);
            } finally {
                f.close();
            }
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "mixMultiWavFile", e);
            return -1;
        }
    }

    private static short[] readWavSamples(String path) throws IOException {
        RandomAccessFile f = new RandomAccessFile(path, "r");
        try {
            long n = Math.max(0, f.length() - 44);
            byte[] b = new byte[(int) n];
            f.seek(Math.min(44, f.length()));
            f.readFully(b);
            short[] s = new short[b.length / 2];
            ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
            return s;
        } finally {
            f.close();
        }
    }

    static byte[] wavHeader(int dataLen) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put(new byte[]{'R', 'I', 'F', 'F'}).putInt(36 + dataLen).put(new byte[]{'W', 'A', 'V', 'E'});
        h.put(new byte[]{'f', 'm', 't', ' '}).putInt(16).putShort((short) 1).putShort((short) CHANNELS);
        h.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * CHANNELS * 2).putShort((short) (CHANNELS * 2)).putShort((short) 16);
        h.put(new byte[]{'d', 'a', 't', 'a'}).putInt(dataLen);
        return h.array();
    }

    // ================================================================ pixels

    /**
     * Converts a frame to I420 by the slots of YoYoAV.getDataParm: [0],[1] source size, [2],[3]
     * crop left/top, [5] rotate, [7] mirror, [10] vertical flip, [11],[12] output size, [15]
     * source format. The source is inputData, or the jni buffer dstNavi when inputData is null.
     * Returns the bytes written, or -1.
     */
    @Implementation
    protected int convertToI420(byte[] inputData, double[] p, byte[] outputData, ByteBuffer dstNavi) {
        byte[] src = inputData != null ? inputData : JniBuffers.contents(dstNavi);
        if (src == null || p == null || p.length < 16 || outputData == null) {
            return -1;
        }
        int w = (int) p[0] & ~1, h = (int) p[1] & ~1;
        int fmt = (int) p[15] == 0 ? YuvPixels.FMT_I420 : (int) p[15];
        int rotate = (int) p[5];
        boolean swap = rotate % 180 != 0;
        int ow = (int) p[11] > 0 ? (int) p[11] & ~1 : (swap ? h : w);
        int oh = (int) p[12] > 0 ? (int) p[12] & ~1 : (swap ? w : h);
        int need = (fmt == YuvPixels.FMT_RGBA || fmt == YuvPixels.FMT_RGBA_PACKED) ? w * h * 4 : w * h * 3 / 2;
        if (w <= 0 || h <= 0 || src.length < need || outputData.length < YuvPixels.i420Size(ow, oh)) {
            return -1;
        }
        byte[] i420 = YuvPixels.toI420(src, w, h, fmt);
        int[] r = YuvPixels.evenRegion(YuvPixels.aspectRegion(w, h, (int) p[2], (int) p[3],
                swap ? oh : ow, swap ? ow : oh), w, h);
        int cw = r[2], ch = r[3];
        i420 = YuvPixels.crop(i420, w, h, r[0], r[1], cw, ch);
        i420 = YuvPixels.rotate(i420, cw, ch, rotate);
        if (swap) {
            int t = cw;
            cw = ch;
            ch = t;
        }
        if (p[7] != 0) {
            YuvPixels.flip(i420, cw, ch, true);
        }
        if (p[10] != 0) {
            YuvPixels.flip(i420, cw, ch, false);
        }
        i420 = YuvPixels.scale(i420, cw, ch, ow, oh);
        System.arraycopy(i420, 0, outputData, 0, i420.length);
        return i420.length;
    }

    @Implementation
    protected void i420ToARGBByte(byte[] inputI420, int width, int height, byte[] argb) {
        if (inputI420 != null && argb != null && inputI420.length >= YuvPixels.i420Size(width, height)) {
            YuvPixels.i420ToArgbBytes(inputI420, width, height, argb);
        }
    }

    /** Scales one plane of srcWidth x srcHeight (row stride srcStride) to dstStride x dstHeight. */
    @Implementation
    protected void scalePlane(byte[] src, int srcStride, int srcWidth, int srcHeight, byte[] dst,
                              int dstStride, int dstHeight) {
        if (src == null || dst == null || dst.length < dstStride * dstHeight
                || src.length < srcStride * (srcHeight - 1) + srcWidth) {
            return;
        }
        YuvPixels.scalePlane(src, 0, srcStride, srcWidth, srcHeight, dst, 0, dstStride, dstStride, dstHeight);
    }

    /**
     * Darkens ARGB pixels in place: a box blur of radius {@code center} pixels, then a blend with
     * black of weight {@code radius} (0..1). The original's exact filter is unknown; this is an
     * approximation of what the names say.
     */
    @Implementation
    protected void blendWithBlack(int[] pixels, int width, int height, int center, float radius) {
        if (pixels == null || pixels.length < width * height) {
            return;
        }
        int k = Math.max(0, center);
        int[] tmp = new int[width * height];
        boxBlur(pixels, tmp, width, height, k, true);
        boxBlur(tmp, pixels, width, height, k, false);
        float keep = 1f - Math.max(0f, Math.min(1f, radius));
        for (int i = 0; i < width * height; i++) {
            int c = pixels[i];
            int r = (int) (((c >> 16) & 0xff) * keep), g = (int) (((c >> 8) & 0xff) * keep), b = (int) ((c & 0xff) * keep);
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int k, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int d = -k; d <= k; d++) {
                    int xx = horizontal ? x + d : x, yy = horizontal ? y : y + d;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) {
                        continue;
                    }
                    int c = in[yy * w + xx];
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (in[y * w + x] & 0xff000000) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    /**
     * Smallest circle enclosing the len / 2 points (x, y pairs) in data: output {cx, cy, r}. The
     * third argument's meaning is unknown and is not used.
     */
    @Implementation
    protected void circumcircle(float[] data, int len, int dim, float[] out) {
        if (data == null || out == null || out.length < 3) {
            return;
        }
        int n = Math.min(len, data.length) / 2;
        double bx = 0, by = 0, br = -1;
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                double cx = (data[2 * i] + data[2 * j]) / 2.0, cy = (data[2 * i + 1] + data[2 * j + 1]) / 2.0;
                double r = Math.hypot(data[2 * i] - cx, data[2 * i + 1] - cy);
                if ((br < 0 || r < br) && encloses(data, n, cx, cy, r)) {
                    bx = cx;
                    by = cy;
                    br = r;
                }
                for (int k = j + 1; k < n; k++) {
                    double[] c = circleOf(data, i, j, k);
                    if (c != null && (br < 0 || c[2] < br) && encloses(data, n, c[0], c[1], c[2])) {
                        bx = c[0];
                        by = c[1];
                        br = c[2];
                    }
                }
            }
        }
        if (br < 0) {
            bx = n > 0 ? data[0] : 0;
            by = n > 0 ? data[1] : 0;
            br = 0;
        }
        out[0] = (float) bx;
        out[1] = (float) by;
        out[2] = (float) br;
    }

    private static boolean encloses(float[] d, int n, double cx, double cy, double r) {
        for (int i = 0; i < n; i++) {
            if (Math.hypot(d[2 * i] - cx, d[2 * i + 1] - cy) > r + 1e-3) {
                return false;
            }
        }
        return true;
    }

    private static double[] circleOf(float[] d, int i, int j, int k) {
        double ax = d[2 * i], ay = d[2 * i + 1], bx = d[2 * j], by = d[2 * j + 1], cx = d[2 * k], cy = d[2 * k + 1];
        double den = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
        if (Math.abs(den) < 1e-9) {
            return null;
        }
        double a2 = ax * ax + ay * ay, b2 = bx * bx + by * by, c2 = cx * cx + cy * cy;
        double ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / den;
        double uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / den;
        return new double[]{ux, uy, Math.hypot(ax - ux, ay - uy)};
    }

    /**
     * GLSL for index 2: packs an RGBA texture into the I420 byte layout, four bytes per output
     * pixel. size = {packed width, packed height}; the source is packed width x (packed height *
     * 8 / 3). Returns {vertex shader, fragment shader}, or null for other indexes.
     */
    @Implementation
    protected String[] getShader(int index, double[] size) {
        if (index != 2 || size == null || size.length < 2) {
            return null;
        }
        String w = glFloat(size[0]);
        String h = glFloat(size[1]);
        String vs = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
        String fs = "precision highp float;\n"
                + "varying vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "const float W = " + w + ";\n"
                + "const float PH = " + h + ";\n"
                + "const float H = PH * 8.0 / 3.0;\n"
                + "float lumaAt(float i) {\n"
                + "    float y = floor(i / W);\n"
                + "    float x = i - y * W;\n"
                + "    vec3 c = texture2D(inputImageTexture, vec2((x + 0.5) / W, (y + 0.5) / H)).rgb;\n"
                + "    return dot(c, vec3(0.257, 0.504, 0.098)) + 0.0625;\n"
                + "}\n"
                + "float chromaAt(float i, bool isV) {\n"
                + "    float cw = W / 2.0;\n"
                + "    float y = floor(i / cw);\n"
                + "    float x = i - y * cw;\n"
                + "    vec3 c = texture2D(inputImageTexture, vec2((2.0 * x + 1.0) / W, (2.0 * y + 1.0) / H)).rgb;\n"
                + "    return isV ? dot(c, vec3(0.439, -0.368, -0.071)) + 0.5\n"
                + "               : dot(c, vec3(-0.148, -0.291, 0.439)) + 0.5;\n"
                + "}\n"
                + "float byteAt(float i) {\n"
                + "    float ySize = W * H;\n"
                + "    float cSize = ySize / 4.0;\n"
                + "    if (i < ySize) return lumaAt(i);\n"
                + "    if (i < ySize + cSize) return chromaAt(i - ySize, false);\n"
                + "    return chromaAt(i - ySize - cSize, true);\n"
                + "}\n"
                + "void main()\n{\n"
                + "    float px = floor(textureCoordinate.x * W);\n"
                + "    float py = floor(textureCoordinate.y * PH);\n"
                + "    float i = (py * W + px) * 4.0;\n"
                + "    gl_FragColor = vec4(byteAt(i), byteAt(i + 1.0), byteAt(i + 2.0), byteAt(i + 3.0));\n"
                + "}";
        return new String[]{vs, fs};
    }

    private static String glFloat(double v) {
        return String.valueOf((float) v);
    }

    // ================================================================ cdCache

    private static RandomAccessFile cacheFile;
    private static int cacheChunkSize;

    /**
     * Opens the frame cache file: frames of chunkSize bytes are appended to it. (The original also
     * kept the newest frames in memory; here the disk file holds them all.)
     */
    @Implementation
    protected int cdCacheOpen(String cacheFileName, int chunkSize, int diskCount, int memCount, boolean autoAddFiles) {
        synchronized (ShadowYoYoAV.class) {
            closeCache();
            try {
                File f = new File(cacheFileName);
                if (f.getParentFile() != null) {
                    f.getParentFile().mkdirs();
                }
                cacheFile = new RandomAccessFile(f, "rw");
                cacheFile.setLength(0);
                cacheChunkSize = chunkSize;
                return 0;
            } catch (IOException e) {
                Log.e(TAG, "cdCacheOpen " + cacheFileName, e);
                return -1;
            }
        }
    }

    @Implementation
    protected int cdCacheClose() {
        synchronized (ShadowYoYoAV.class) {
            return closeCache();
        }
    }

    private static int closeCache() {
        if (cacheFile == null) {
            return 0;
        }
        try {
            cacheFile.close();
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            cacheFile = null;
        }
    }

    /** Appends one frame and returns the byte position it was stored at, or -1. */
    @Implementation
    protected int cdCacheAddFile(byte[] data, int off, int len) {
        synchronized (ShadowYoYoAV.class) {
            if (cacheFile == null || data == null) {
                return -1;
            }
            try {
                long pos = cacheFile.length();
                cacheFile.seek(pos);
                cacheFile.write(data, off, len);
                return (int) pos;
            } catch (IOException e) {
                Log.e(TAG, "cdCacheAddFile", e);
                return -1;
            }
        }
    }

    // ================================================================ jni byte arrays

    @Implementation
    protected ByteBuffer jniNewByteArray(int size) {
        return JniBuffers.create(size);
    }

    @Implementation
    protected void jniFreeByteArray(ByteBuffer handle) {
        JniBuffers.free(handle);
    }

    @Implementation
    protected void jniClearByteArray(ByteBuffer handle) {
        JniBuffers.clear(handle);
    }

    @Implementation
    protected int jniReadBytes(ByteBuffer handle, byte[] out, int offset, int length, int position) {
        return JniBuffers.read(handle, out, offset, length, position);
    }

    @Implementation
    protected ByteBuffer jniBytesPtr(ByteBuffer handle) {
        return JniBuffers.view(handle);
    }

    @Implementation
    protected int jniAppendBytes(ByteBuffer handle, byte[] data, int offset, int length) {
        return JniBuffers.append(handle, data, offset, length);
    }

    /**
     * Appends a camera frame (NV21, width x height) cropped by cropLeft columns on the left and
     * right and cropTop rows at the top and bottom (CameraProvider.cropFrame passes them in this
     * order), still NV21. Returns the bytes appended.
     */
    @Implementation
    protected int jniCropAndAppendYuvImage(ByteBuffer handle, byte[] data, int width, int height,
                                           int cropLeft, int cropTop) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return 0;
        }
        int left = Math.max(0, cropLeft) & ~1, top = Math.max(0, cropTop) & ~1;
        int w = width - 2 * left, h = height - 2 * top;
        if (w <= 0 || h <= 0) {
            return 0;
        }
        if (left == 0 && top == 0) {
            return JniBuffers.append(handle, data, 0, width * height * 3 / 2);
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream(w * h * 3 / 2);
        for (int y = top; y < top + h; y++) {
            b.write(data, y * width + left, w);
        }
        // interleaved V/U rows at half height; an even left offset keeps the pairs whole
        for (int y = top / 2; y < (top + h) / 2; y++) {
            b.write(data, width * height + y * width + left, w);
        }
        byte[] cropped = b.toByteArray();
        return JniBuffers.append(handle, cropped, 0, cropped.length);
    }

    /** Growable heap buffers behind the ByteBuffer handles the jni* natives hand out. */
    static final class JniBuffers {
        private static final Map<ByteBuffer, Store> STORES =
                Collections.synchronizedMap(new IdentityHashMap<ByteBuffer, Store>());

        private static final class Store {
            byte[] data;
            int size;
        }

        private JniBuffers() {
        }

        static ByteBuffer create(int capacity) {
            ByteBuffer handle = ByteBuffer.allocate(0);
            Store s = new Store();
            s.data = new byte[Math.max(0, capacity)];
            STORES.put(handle, s);
            return handle;
        }

        static void free(ByteBuffer handle) {
            if (handle != null) {
                STORES.remove(handle);
            }
        }

        static void clear(ByteBuffer handle) {
            Store s = handle == null ? null : STORES.get(handle);
            if (s != null) {
                synchronized (s) {
                    s.size = 0;
                }
            }
        }

        static int append(ByteBuffer handle, byte[] data, int offset, int length) {
            Store s = handle == null ? null : STORES.get(handle);
            if (s == null || data == null || length <= 0 || offset < 0 || offset + length > data.length) {
                return 0;
            }
            synchronized (s) {
                if (s.size + length > s.data.length) {
                    byte[] grown = new byte[Math.max(s.size + length, s.data.length * 2)];
                    System.arraycopy(s.data, 0, grown, 0, s.size);
                    s.data = grown;
                }
                System.arraycopy(data, offset, s.data, s.size, length);
                s.size += length;
            }
            return length;
        }

        /** Copies up to length bytes from byte position of the buffer into out[offset..]. */
        static int read(ByteBuffer handle, byte[] out, int offset, int length, int position) {
            Store s = handle == null ? null : STORES.get(handle);
            if (s == null || out == null || position < 0 || offset < 0) {
                return 0;
            }
            synchronized (s) {
                int n = Math.min(Math.min(length, s.size - position), out.length - offset);
                if (n <= 0) {
                    return 0;
                }
                System.arraycopy(s.data, position, out, offset, n);
                return n;
            }
        }

        static ByteBuffer view(ByteBuffer handle) {
            Store s = handle == null ? null : STORES.get(handle);
            if (s == null) {
                return null;
            }
            synchronized (s) {
                return ByteBuffer.wrap(s.data, 0, s.size).slice();
            }
        }

        /** The bytes held for a handle; a ByteBuffer that is no handle gives its own bytes. */
        static byte[] contents(ByteBuffer handle) {
            if (handle == null) {
                return null;
            }
            Store s = STORES.get(handle);
            if (s != null) {
                synchronized (s) {
                    byte[] b = new byte[s.size];
                    System.arraycopy(s.data, 0, b, 0, s.size);
                    return b;
                }
            }
            ByteBuffer d = handle.duplicate();
            ((Buffer) d).rewind();
            byte[] b = new byte[d.remaining()];
            d.get(b);
            return b;
        }
    }
}

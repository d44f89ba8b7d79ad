/*
 * Integer constants shared by the Java wrapper and the native library: event codes, result and
 * boolean codes, pixel and audio sample formats, channel layouts, encode modes, stream data types
 * and demuxer states. In YoYoAV, the DATA_TYPE values select the reader in readOneFrame, and
 * isPlaying compares against the running-state value.
 */
package com.vallaria.jni.avffmpeg;

public class YoYoAVDefine {
    /**
     * Event codes are offsets from 1024, so read success is 1025 and extra-video success is 1124;
     * the face-detector codes start at 10240 instead. Declaration order differs from numeric
     * order: video-complete is +4 and audio-complete is +5.
     */
    public static final int WM_AV = 1024;
    public static final int WM_AV_READ_DATA_SUCC = WM_AV + 1;//读取数据成功
    public static final int WM_AV_READ_DATA_ERRO = WM_AV + 2;//读取数据失败,已经读到文件尾了
    public static final int WM_AV_NOTIFY_PREPARED = WM_AV + 3;//准备完毕
    public static final int WM_AV_READ_AUDIO_DATA_COMPLETE = WM_AV + 5;	//读取音频数据完毕
    public static final int WM_AV_NOTIFY_SEEK_DATA_SUCC = WM_AV + 6;//seek成功
    public static final int WM_AV_READ_VIDEO_DATA_COMPLETE = WM_AV + 4;//读取视频数据完毕

    public static final int WM_AV_READ_EXTRA_VIDEO_DATA_SUCC = WM_AV + 100;	//读取额外视频数据成功
    public static final int WM_AV_FACEDETECTOR = 10240;
    public static final int WM_AV_FACEDETECTOR_DATA = WM_AV_FACEDETECTOR + 1;//人脸识别数据已经返回

    public static final int AV_S_OK = 0;
    public static final int AV_E_FAIL = -1;

    public static final int AV_TRUE = 1;
    public static final int AV_FALSE = 0;

    public static final int VIDEO_PIX_FMT_RGB24  = 0;
    public static final int VIDEO_PIX_FMT_RGB32  = 1;
    public static final int VIDEO_PIX_FMT_YV12   = 2;
    public static final int VIDEO_PIX_FMT_YUY2   = 3;
    public static final int VIDEO_PIX_FMT_YUV420P  = 4;
    public static final int VIDEO_PIX_FMT_RGB565  = 5;
    public static final int VIDEO_PIX_FMT_RGB555  = 6;
    public static final int VIDEO_PIX_FMT_NV12  = 7;
    public static final int VIDEO_PIX_FMT_NV21  = 8;
    public static final int VIDEO_PIX_FMT_NV16  = 9;
    public static final int VIDEO_PIX_FMT_RGBA  = 10;

    /**
     * Values 0 to 4 are packed formats and 5 to 9 their planar forms in the same order, matching
     * FFmpeg's AVSampleFormat numbering.
     */
    public static final int AUDIO_SAMPLE_FMT_U8	 = 0;
    public static final int AUDIO_SAMPLE_FMT_S16 = 1;
    public static final int AUDIO_SAMPLE_FMT_S32 = 2;
    public static final int AUDIO_SAMPLE_FMT_FLT = 3;
    public static final int AUDIO_SAMPLE_FMT_DBL = 4;

    public static final int AUDIO_SAMPLE_FMT_U8P = 5;
    public static final int AUDIO_SAMPLE_FMT_S16P = 6;  //< signed 16 bits
    public static final int AUDIO_SAMPLE_FMT_S32P = 7;  //< signed 32 bits
    public static final int AUDIO_SAMPLE_FMT_FLTP = 8;  //< float
    public static final int AUDIO_SAMPLE_FMT_DBLP = 9;  //< double

    /**
     * Channel bitmasks in FFmpeg's layout scheme: mono is the front-center bit 0x4, and stereo is
     * front-left 0x1 combined with front-right 0x2.
     */
    public static final int AUDIO_CH_LAYOUT_MONO			= 0x00000004;
    public static final int AUDIO_CH_LAYOUT_STEREO			= 0x00000003;

    public static final int VIDEO_ENCODE_MODE_FAST = 1;
    public static final int VIDEO_ENCODE_MODE_HIGH_QUALITY = 2;

    /**
     * Selector for YoYoAV's private readOneFrame; the seek helpers use the same 0 for video and 1
     * for audio.
     */
    public static final int DATA_TYPE_VIDEO = 0;
    public static final int DATA_TYPE_AUDIO = 1;
    public static final int DATA_TYPE_VIDEO_AND_AUDIO = 2;
    public static final int DATA_TYPE_VIDEO_INFO = 3;


    /**
     * Values start at 1, and YoYoAV.isPlaying treats only 4, running, as playing.
     */
    public static final int DEMUX_STATE_INITIAL  = 1;
    public static final int DEMUX_STATE_STOPPED  = 2;
    public static final int DEMUX_STATE_PAUSED   = 3;
    public static final int DEMUX_STATE_RUNNING  = 4;
    public static final int DEMUX_STATE_RESET    = 5;
    public static final int DEMUX_STATE_SEEK     = 6;
}

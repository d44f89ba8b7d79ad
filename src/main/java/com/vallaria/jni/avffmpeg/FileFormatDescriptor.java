/*
 * A plain data holder: each field has a getter and a setter that only copy the value, with no
 * checks, and toString prints them all for logging. Because the native side looks fields up by
 * name, renaming a field or changing its type breaks that lookup, even though Java callers would
 * still compile.
 */
package com.vallaria.jni.avffmpeg;

/**
 * Stream description shared with the native muxer and demuxer. initFileMuxer reads the output
 * settings (file, audio and video format, input frame size and crop); getInputFileFormat fills
 * the description of an opened input (size, rotation, fps, durations, audio layout). The native
 * side accesses the fields by name.
 */
public class FileFormatDescriptor {
    /**
     * Stored as given; nothing here checks that the path exists or that filetype matches it.
     */
    private String filename;
    private String filetype;

    // audio
    private int sample;          // sample rate, e.g. 44100
    /**
     * With sample 44100 and samplecount 1024, one audio frame covers 1024 / 44100, about 23.2 ms.
     */
    private int samplecount;     // samples per channel in one audio frame, e.g. 1024
    private int samplefmt;       // 1 = signed 16 bit
    /**
     * Channel count; the stereo layout below has 2 channels, and nothing here keeps channel and
     * channelLayout in agreement.
     */
    private int channel;
    private int channelLayout;   // 3 = AV_CH_LAYOUT_STEREO
    /**
     * The presence flags are ints, not booleans, like every code in this class.
     */
    private int isaudioexist;
    /**
     * The durations are doubles, unlike every other numeric field here.
     */
    private double audioDuration;

    // video
    private int fps;
    /**
     * width and height describe the stream, while inputWidth and inputHeight below describe the
     * frames given as input; the two pairs are separate fields and neither is derived from the
     * other here.
     */
    private int width;
    private int height;
    private int bitrate;
    /**
     * A yuv420p frame takes width * height * 3 / 2 bytes; for example 1280 x 720 gives 1382400.
     */
    private int framefmt;        // 4 = yuv420p
    private int isvideoexist;
    private int rotate;
    private double videoDuration;

    // input frames handed to the muxer
    private int inputWidth;
    private int inputHeight;
    private int inputFrameFmt;
    /**
     * The crop offsets are stored apart from the sizes, and no check that they fit inside the
     * input frame is made here.
     */
    private int cropTop;
    private int cropLeft;
    private int videoEncodeMode;

    /**
     * Every accessor below only reads or writes its field, so a setter's argument reaches the
     * native side unchanged.
     */
    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getSample() {
        return sample;
    }

    public void setSample(int sample) {
        this.sample = sample;
    }

    public int getSamplecount() {
        return samplecount;
    }

    public void setSamplecount(int samplecount) {
        this.samplecount = samplecount;
    }

    public int getSamplefmt() {
        return samplefmt;
    }

    public void setSamplefmt(int samplefmt) {
        this.samplefmt = samplefmt;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannelLayout() {
        return channelLayout;
    }

    public void setChannelLayout(int channelLayout) {
        this.channelLayout = channelLayout;
    }

    public int getIsaudioexist() {
        return isaudioexist;
    }

    public void setIsaudioexist(int isaudioexist) {
        this.isaudioexist = isaudioexist;
    }

    public double getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(double audioDuration) {
        this.audioDuration = audioDuration;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFramefmt() {
        return framefmt;
    }

    public void setFramefmt(int framefmt) {
        this.framefmt = framefmt;
    }

    public int getIsvideoexist() {
        return isvideoexist;
    }

    public void setIsvideoexist(int isvideoexist) {
        this.isvideoexist = isvideoexist;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getInputWidth() {
        return inputWidth;
    }

    public void setInputWidth(int inputWidth) {
        this.inputWidth = inputWidth;
    }

    public int getInputHeight() {
        return inputHeight;
    }

    public void setInputHeight(int inputHeight) {
        this.inputHeight = inputHeight;
    }

    public int getInputFrameFmt() {
        return inputFrameFmt;
    }

    public void setInputFrameFmt(int inputFrameFmt) {
        this.inputFrameFmt = inputFrameFmt;
    }

    public int getCropTop() {
        return cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropLeft() {
        return cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getVideoEncodeMode() {
        return videoEncodeMode;
    }

    public void setVideoEncodeMode(int videoEncodeMode) {
        this.videoEncodeMode = videoEncodeMode;
    }

    /**
     * Lists every field in declaration order, filename included, so a logged descriptor shows the
     * file path.
     */
    @Override
    public String toString() {
        return "FileFormatDescriptor{filename=" + filename +
                ", filetype=" + filetype +
                ", sample=" + sample +
                ", samplecount=" + samplecount +
                ", samplefmt=" + samplefmt +
                ", channel=" + channel +
                ", channelLayout=" + channelLayout +
                ", isaudioexist=" + isaudioexist +
                ", audioDuration=" + audioDuration +
                ", fps=" + fps +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", framefmt=" + framefmt +
                ", isvideoexist=" + isvideoexist +
                ", rotate=" + rotate +
                ", videoDuration=" + videoDuration +
                ", inputWidth=" + inputWidth +
                ", inputHeight=" + inputHeight +
                ", inputFrameFmt=" + inputFrameFmt +
                ", cropTop=" + cropTop +
                ", cropLeft=" + cropLeft +
                ", videoEncodeMode=" + videoEncodeMode + "}";
    }
}

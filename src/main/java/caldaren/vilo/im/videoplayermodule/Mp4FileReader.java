/*
 * Reads decoded video frames from a file through the YoYoAV demuxer and copies them into caller
 * buffers, decoding only when the requested frame changes. open initializes the demuxer, sizes
 * frameBuffer from the file's width and height and resets the last-read markers. readFrame then
 * decodes into frameBuffer, seeking first when indexes are not consecutive, and hands back the
 * cached frame when the request repeats. readFrameAtTime and seekAndRead accept a decoded frame
 * only if its time lies within timeTolerance of the request. getInstance returns one shared
 * instance, so its open and close affect every user of that instance.
 */
package caldaren.vilo.im.videoplayermodule;

import com.vallaria.jni.avffmpeg.FileFormatDescriptor;
import com.vallaria.jni.avffmpeg.FrameDataInfo;
import com.vallaria.jni.avffmpeg.YoYoAV;

import caldaren.vilo.im.cameramodule.CameraConfig;
import re.vilo.framework.log.Logger2;

public class Mp4FileReader extends FrameReader
{
    /**
     * Shared instance returned by getInstance and used by every YuvFilePlayer.
     */
    private static Mp4FileReader instance = new Mp4FileReader();
    private final String tag2 = "MP4FileReader";
    /**
     * Set to -1 after a failed open; readFrame then returns 0 without reading.
     */
    private int demuxerStatus;
    FileFormatDescriptor formatDescriptor;
    private String filePath;
    private int frameBufferSize = CameraConfig.frameSizeSmall;
    private byte[] frameBuffer;
    private int width;
    private int height;
    private double duration = 0;
    YoYoAV demuxer = new YoYoAV();
    /**
     * Largest gap, in seconds, between a requested time and a decoded frame's time for that frame
     * to count as a match.
     */
    private final double timeTolerance = 0.02;
    FrameDataInfo frameInfo = new FrameDataInfo();
    /**
     * Together with lastFrameIndex, identifies the request whose frame is now in frameBuffer; -1
     * means nothing has been read since open.
     */
    private double lastTimestamp = -1;
    private int lastFrameIndex = -1;

    public Mp4FileReader()
    {

    }

    public static Mp4FileReader getInstance()
    {
        return instance;
    }

    @Override
    public int open(String filepath)
    {
        filePath = filepath;
        // Resetting the markers makes the first readFrame decode; with lastFrameIndex at -1, a
        // first request for index 0 counts as consecutive and reads without seeking.
        lastTimestamp = -1;
        lastFrameIndex = -1;
        if (-1 == demuxer.initFileDeMuxer(filePath, 1)) {
            Logger2.error(tag2, "initFileDeMuxer  failed");
            demuxerStatus = -1;
            return -1;
        } else {
            demuxerStatus = 0;
        }

        formatDescriptor = demuxer.getInputFileFormat();
        width = formatDescriptor.getWidth();
        height = formatDescriptor.getHeight();

        // One frame at 1.5 bytes per pixel: 640x480 gives 460800 bytes. frameBuffer is reallocated
        // at this size on every open.
        frameBufferSize = width * height * 3 / 2;
        duration = (long) formatDescriptor.getVideoDuration();

        frameInfo.setmDstWidth(width);
        frameInfo.setmDstHeight(height);
        frameBuffer = null;
        frameBuffer = new byte[frameBufferSize];
        Logger2.warning(tag2, " videoduration:" + formatDescriptor.getVideoDuration() + " fps:" + formatDescriptor.getFps()
                    + " mVideoSize: " + frameBufferSize + " filepath:" + filepath + " widht: " + width + "  height: " + height);
        return 0;
    }

    @Override
    public int readFrameAt(byte[] yuvData, int length, int offset, int frameIndex, double t, long timeStamp)
    {
        // The double t is not used; the long timeStamp is passed on as readFrame's time in
        // milliseconds.
        return readFrame(yuvData, length, offset, frameIndex, timeStamp);
    }

    @Override
    public synchronized int readFrame(byte[] yuvData, int length, int offset, int frameIndex, double timeStamp)
    {

        int ret = 0;

        if (demuxerStatus == -1) {
            Logger2.errorFromCaller("uninitFileDeMuxer error");
            return ret;
        }

        // Requests come in milliseconds and the demuxer works in seconds, so 400 becomes 0.4.
        double curDuration = timeStamp / 1000;
        // Decodes only when both the time and the index differ from the last successful read; if
        // either one matches, the else branch hands back the cached frame.
        if (Double.compare(lastTimestamp, timeStamp) != 0 && lastFrameIndex != frameIndex) {

            // Consecutive indexes read on from the demuxer's current position, and any jump seeks
            // first. After index 9, index 10 reads on, while index 15 seeks to its time.
            if (frameIndex != lastFrameIndex + 1) {
                Logger2.verbose(tag2, "---MP4FileReader seek: " + curDuration);
                demuxer.seekVideoFrame(curDuration);
            }

            ret = readFrameAtTime(frameBuffer, curDuration);
            // On failure ret is -1, nothing is copied and the markers stay as they were, so the
            // same request decodes again on the next call.
            if (ret > 0) {

                lastTimestamp = timeStamp;
                lastFrameIndex = frameIndex;

                System.arraycopy(frameBuffer, 0, yuvData, 0, ret);
            }
        } else {

            // Copies the whole cached frame, frameBufferSize bytes, so yuvData must hold at least
            // that many.
            lastTimestamp = timeStamp;
            lastFrameIndex = frameIndex;

            ret = frameBufferSize;
            System.arraycopy(frameBuffer, 0, yuvData, 0, ret);
        }



        return ret;
    }



    private int readFrameAtTime(byte[] frameBuffer, double curDuration)
    {
        // Skips packets whose data type is not 0 and judges only the first type-0 frame. For a 0.4
        // s request, a frame at 0.41 s matches, while one at 0.45 s falls back to seekAndRead.
        while (demuxer.readOneVideoFrame(frameBuffer, frameInfo, 0) == 0) {
            if (frameInfo.getmDataType() == 0) {
                if (isWithinTolerance(curDuration, frameInfo.getmDuration())) {
                    return frameInfo.getmDataLen();
                } else {
                    return seekAndRead(frameBuffer, curDuration);
                }
            }
        }

        Logger2.error(tag2, "readOneVideoFrame error");
        return -1;
    }

    private int seekAndRead(byte[] frameBuffer, double curDuration)
    {
        demuxer.seekVideoFrame(curDuration);
        // After the seek, keeps reading past type-0 frames outside the tolerance until one
        // matches; when reading stops returning 0, the result is -1.
        while (demuxer.readOneVideoFrame(frameBuffer, frameInfo, 0) == 0) {
            if (frameInfo.getmDataType() != 0) {
                continue;
            }
            if (isWithinTolerance(curDuration, frameInfo.getmDuration())) {
                return frameInfo.getmDataLen();
            } else {
                Logger2.error(tag2, "skip duration: " + frameInfo.getmDuration() + " curDuration: " + curDuration);
            }
        }

        Logger2.error(tag2, "seekToFrame error");
        return -1;
    }

    private boolean isWithinTolerance(double curDuration, double duration)
    {
        // The comparison is strict, so a gap of exactly 0.02 s does not match.
        return Math.abs(curDuration - duration) < timeTolerance;
    }

    @Override
    public int close()
    {
        demuxer.deinitFileDeMuxer();
        return 0;
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @Override
    public int getHeight()
    {
        return height;
    }
}

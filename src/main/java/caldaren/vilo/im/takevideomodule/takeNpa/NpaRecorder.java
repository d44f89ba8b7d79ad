/*
 * Turns camera frames and audio buffers into an mp4 recording cut into segments of about ten
 * seconds, with GIF and pa thumbnails for the first segment. The callbacks run under the object
 * lock and only do bookkeeping, while every muxer write and thumbnail build is posted as a task to
 * one message loop. Frames and buffers are native references: whoever stores one or hands it to a
 * task takes a Ref first, and the holder releases it. start must come before the callbacks,
 * because it creates recordModel and restarts the muxer.
 */
package caldaren.vilo.im.takevideomodule.takeNpa;

import android.graphics.Bitmap;

import caldaren.vilo.im.gpuimagemodule.core.QueueItem;
import caldaren.vilo.im.gpuimagemodule.extern.GPUImageController;
import caldaren.vilo.im.gpuimagemodule.extern.GlLog;

import com.vallaria.jni.avffmpeg.JniByteArray;
import com.vallaria.jni.avffmpeg.YoYoAV;

import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class NpaRecorder {
    private final String tempDir;
    /**
     * Temporary model of the recording in progress; start replaces it, and FinishRecordTask hands
     * it over.
     */
    NPAVideoDataModel recordModel;
    private Vector<RecordedFrame> frames;
    private Vector<JniByteArray> audioBuffers;
    private boolean recording;
    boolean recordFinished;
    /**
     * The callbacks do nothing while this is false; start sets it, and stop or reaching the
     * maximum clears it.
     */
    private boolean active;
    /**
     * Divided by audioByteRate, this count is compared with maxDuration.
     */
    private long audioBytes;
    private long audioByteRate;

    /**
     * Counts frames accepted since start; the first one fixes firstTimestamp and cameraState.
     */
    private int frameCount;
    /**
     * Thumbnail source frame for the segment; when it is non-null, the field owns one reference,
     * managed by setCurrentSegment.
     */
    private RecordedFrame currentSegment;

    NPAVideoDataModel paModel;
    /**
     * WriteFrameTask subtracts this from each frame's timestamp, so video time starts at 0.
     */
    double firstTimestamp;
    private double lastTimestamp;
    /**
     * Last accepted frame's timestamp, -1 before any frame, used to drop near duplicates.
     */
    private double lastFrameTimestamp;
    private Vector<RecordedFrame> gifFrames;
    /**
     * Non-positive values disable the length limit.
     */
    private double maxDuration;
    private boolean reachedMax;
    private boolean reachedMaxAudio;

    private byte[] yuvBuffer;
    private int[] pixelBuffer;
    private Bitmap bitmap;

    Mp4Muxer muxer;

    /**
     * Frames posted to WriteFrameTask and not yet written; shouldDropFrame reads this count.
     */
    AtomicInteger pendingWrites;
    private RecorderMessageLoop messageLoop;
    private int cameraState;
    private double ratio;
    private boolean segmentSplit;

    public NpaRecorder() {
        this.tempDir = "temp_npa";
        this.frames = new Vector();
        this.audioBuffers = new Vector();
        this.recording = false;
        this.active = false;
        this.recordFinished = true;
        this.audioBytes = 0L;
        this.audioByteRate = 176400L;
        this.frameCount = 0;
        this.firstTimestamp = 0.0D;
        this.lastTimestamp = 0.0D;
        this.lastFrameTimestamp = -1.0D;
        this.gifFrames = new Vector();
        this.maxDuration = -1.0D;
        this.reachedMax = false;
        this.reachedMaxAudio = false;
        this.yuvBuffer = null;
        this.pixelBuffer = null;
        this.bitmap = null;
        this.pendingWrites = new AtomicInteger(0);
        this.messageLoop = new RecorderMessageLoop(null, "NPARecorderMessageLoop");
        this.cameraState = 0;
        this.ratio = 1.5D;
        this.segmentSplit = false;
        this.muxer = new Mp4Muxer();
        this.muxer.appendTagSuffix("NPARecorder");
    }

    public synchronized void start(NPAVideoDataModel paModel) {
        this.maxDuration = -1.0D;
        this.paModel = paModel;
        this.audioBytes = 0L;
        this.setCurrentSegment(null);
        this.frameCount = 0;
        this.cameraState = 0;
        this.recording = false;
        this.active = true;
        this.firstTimestamp = 0.0D;
        this.lastTimestamp = 0.0D;
        this.lastFrameTimestamp = -1.0D;
        this.reachedMax = false;
        this.reachedMaxAudio = false;
        this.segmentSplit = false;

        for(int i = 0; i < this.frames.size(); ++i) {
            this.frames.get(i).data.Unref();
        }

        this.frames.removeAllElements();

        for(int i = 0; i < this.audioBuffers.size(); ++i) {
            this.audioBuffers.get(i).Unref();
        }

        this.audioBuffers.removeAllElements();

        for(int i = 0; i < this.gifFrames.size(); ++i) {
            this.gifFrames.get(i).data.Unref();
        }

        this.gifFrames.removeAllElements();
        // recordModel uses the same directory name as tempDir, and its data directory is emptied
        // before the muxer restarts.
        this.recordModel = new NPAVideoDataModel("temp_npa");
        this.recordModel.cleanDataDir();
        // Posted rather than run inline, so the muxer is stopped and restarted on the same thread
        // that writes to it.
        this.messageLoop.post(new MuxerRestartTask(this));
    }

    public synchronized void stop() {
        this.active = false;
        this.recording = false;
        this.clearBuffers();
        this.messageLoop.stop();
        this.messageLoop.start();
    }

    private void clearBuffers() {
        for(int i = 0; i < this.frames.size(); ++i) {
            this.frames.get(i).data.Unref();
        }

        this.frames.removeAllElements();

        for(int i = 0; i < this.audioBuffers.size(); ++i) {
            this.audioBuffers.get(i).Unref();
        }

        this.audioBuffers.removeAllElements();
    }

    /**
     * Each accepted frame is queued for GPU processing, then either written when recording or kept
     * as pre-roll. A frame within 0.008 of the last accepted timestamp is ignored: after 1.000, a
     * frame at 1.005 is dropped and one at 1.033 is kept.
     */
    public synchronized void onVideoFrame(JniByteArray data, int width,
                                          int height, double timestamp, int cameraDirection, int flipVertical) {
        this.checkMaxDuration();
        if (this.active && !this.reachedMax) {
            // Past the limit the frame is only flagged; checkMaxDuration closes the recording at
            // the next callback.
            if (this.recording && this.maxDuration > 0.0D
                    && timestamp - this.firstTimestamp > this.maxDuration) {
                this.reachedMax = true;
            } else if (Math.abs(timestamp - this.lastFrameTimestamp) < 0.008D) {
            } else {
                QueueItem item = new QueueItem();
                item.ready = false;
                item.timestamp = System.currentTimeMillis();
                // This reference belongs to FrameEncodeTask, which releases it when it runs.
                data.Ref();
                item.runnable = new FrameEncodeTask(this, item, data, flipVertical, width, height);
                GPUImageController.setMessage(item);
                this.lastFrameTimestamp = timestamp;
                RecordedFrame frame = new RecordedFrame(this, data, width, height,
                        timestamp, cameraDirection, flipVertical);
                if (this.recording) {
                    // Temporary reference held while handleVideoFrame runs, which takes its own
                    // for anything it keeps.
                    frame.data.Ref();
                    this.handleVideoFrame(frame);
                    frame.data.Unref();
                } else {
                    frame.data.Ref();
                    this.frames.add(frame);
                    RecordedFrame firstFrame = this.frames
                            .firstElement();
                    // A newer frame evicts the oldest, so the pre-roll normally holds only the
                    // latest frame.
                    if (frame.timestamp - firstFrame.timestamp > 0.0D
                            && this.frames.size() > 1) {
                        this.frames.removeElementAt(0);
                        firstFrame.data.Unref();
                    }
                }
            }
        }
    }

    /**
     * Releases the old frame's reference and takes one on the new frame; null just clears the
     * field.
     */
    private void setCurrentSegment(RecordedFrame currentSegment) {
        if (this.currentSegment != null) {
            this.currentSegment.data.Unref();
        }

        this.currentSegment = currentSegment;
        if (this.currentSegment != null) {
            this.currentSegment.data.Ref();
        }
    }

    public synchronized void onAudioData(JniByteArray audioData) {
        this.checkMaxDuration();
        if (this.active && !this.reachedMaxAudio) {
            if (this.recording && this.maxDuration > 0.0D
                    && (double)this.audioBytes * 1.0D
                    / (double)this.audioByteRate > this.maxDuration) {
                this.reachedMaxAudio = true;
            } else {
                this.audioBytes += (long)audioData.size();
                if (this.recording) {
                    audioData.Ref();
                    this.writeAudio(audioData);
                    audioData.Unref();
                } else {
                    audioData.Ref();
                    this.audioBuffers.add(audioData);
                    // With any bytes counted, the ratio is positive, so the oldest buffer is
                    // dropped at once. From an empty list that is the buffer just added, which
                    // returns audioBytes to its earlier value.
                    if ((double)this.audioBytes * 1.0D
                            / (double)this.audioByteRate > 0.0D) {
                        JniByteArray firstBuffer = this.audioBuffers
                                .firstElement();
                        this.audioBytes -= (long)firstBuffer.size();
                        this.audioBuffers.removeElementAt(0);
                        firstBuffer.Unref();
                    }
                }
            }
        }
    }

    private void finishSegment() {
        // Segment length runs from startTime to the last frame. A split at duration 10.03 with
        // startTime 0 stores 10.03 and moves startTime to 10.03, so the next split comes after
        // 20.03.
        this.recordModel.duration = this.lastTimestamp - this.firstTimestamp - this.recordModel.startTime;
        NPAVideoDataModel videoModel = this.recordModel.appendVideoSegment();
        videoModel.copyRecordInfo(this.recordModel);
        this.recordModel.startTime += this.recordModel.duration;
        this.recordModel.paIndex = -1;
        this.recordModel.frameCounts = 0;
        // The GIF list and the current frame are swapped out with their references, which pass to
        // the thumbnail task or are released below. currentSegment is cleared directly rather than
        // through setCurrentSegment, so its reference travels with _currentSegment.
        Vector<RecordedFrame> _gifFrames = this.gifFrames;
        RecordedFrame _currentSegment = this.currentSegment;
        this.gifFrames = new Vector();
        this.currentSegment = null;

        // Thumbnails are built only when the model holds at most one segment after appending;
        // later segments just release their frames.
        if (this.recordModel.getVideoSegmentCounts() <= 1) {
            GifThumbnailTask task = new GifThumbnailTask(this, _gifFrames,
                    videoModel, _currentSegment);
            this.messageLoop.post(task);
        } else {
            for(int i = 0; i < _gifFrames.size(); ++i) {
                _gifFrames.get(i).data.Unref();
            }

            if (_currentSegment != null) {
                _currentSegment.data.Unref();
            }
        }

    }

    private void finishRecording() {
        this.messageLoop.post(new FinishRecordTask(this));
    }

    // Drops no frames up to 32 pending writes, all from 64, and a growing share in between.
    private boolean shouldDropFrame(int pending) {
        boolean drop = true;
        if (pending <= 32) {
            drop = false;
        } else if (pending < 64
                && !(Math.random() < (double)(pending - 32) * 1.0D / 32.0D)) {
            drop = false;
        }

        return drop;
    }

    private void handleVideoFrame(RecordedFrame frame) {
        if (!this.shouldDropFrame(this.pendingWrites.get())) {
            // The first frame of a recording becomes the thumbnail frame and sets the model's
            // camera direction.
            if (this.recording && this.currentSegment == null
                    && this.frameCount == 0) {
                this.setCurrentSegment(frame);
                this.recordModel.cameraDirection = frame.cameraDirection;
            }

            if (this.frameCount == 0) {
                this.firstTimestamp = frame.timestamp;
                if (this.currentSegment != null) {
                    this.cameraState = this.currentSegment.cameraState;
                }
            }

            this.lastTimestamp = frame.timestamp;
            ++this.frameCount;
            ++this.recordModel.frameCounts;

            double duration = this.lastTimestamp - this.firstTimestamp;
            // Takes up to five GIF frames per segment, each further past the previous one than
            // PA_TIMES allows for its index. From a segment start at 0, the gaps 0, 0.3, 0.6, 0.9
            // and 1.2 place them just past 0, 0.3, 0.9, 1.8 and 3.0.
            if (this.gifFrames.size() < 5) {
                double startTime = this.gifFrames.size() > 0 ? this.gifFrames.lastElement().timestamp
                        - this.firstTimestamp
                        : this.recordModel.startTime;
                if (duration - startTime > PaTimeThresholds.PA_TIMES[this.gifFrames
                        .size()]) {
                    frame.data.Ref();
                    GlLog.logError("gif timestamp:" + frame.timestamp);
                    this.gifFrames.add(frame);
                }
            }

            // WriteFrameTask releases this reference after the write.
            frame.data.Ref();
            // Replaces the frame's own value with the state fixed at the first frame.
            frame.cameraState = this.cameraState;
            this.pendingWrites.incrementAndGet();
            // The first frame after a split is written with forceKeyFrame set, and the flag is
            // then cleared.
            boolean doFlush = this.segmentSplit;
            if (doFlush) {
                this.segmentSplit = false;
            }

            this.messageLoop.post(new WriteFrameTask(this, frame, doFlush));
            // The first frame past the segment start becomes the pa frame; it records its
            // per-segment frame count and offset and replaces the thumbnail frame.
            if (duration > this.recordModel.startTime + 0.0D
                    && this.recordModel.paIndex < 0) {
                this.setPaPosition(this.recordModel.frameCounts,
                        duration - this.recordModel.startTime);
                this.setCurrentSegment(frame);
            }

            if (duration > this.recordModel.startTime + 0.0D
                    + 10.0D) {
                this.finishSegment();
                this.segmentSplit = true;
            }

        }
    }

    private void writeAudio(JniByteArray buffer) {
        // WriteAudioTask releases this reference.
        buffer.Ref();
        this.messageLoop.post(new WriteAudioTask(this, buffer));
    }

    private void checkMaxDuration() {
        // finishSegment posts the thumbnail task before finishRecording posts FinishRecordTask.
        if (this.active && this.recording && this.reachedMax) {
            this.recording = false;
            this.active = false;
            this.finishSegment();
            this.finishRecording();
        }

    }

    private void setPaPosition(int paIndex, double paTime) {
        this.recordModel.paIndex = paIndex;
        this.recordModel.paTime = paTime;
    }

    /**
     * Scales a native frame to outputSize x outputSize2 through native I420 conversion and returns
     * a new ARGB array; at 160x160, yuvBuffer holds 38400 bytes and the result holds 102400.
     * yuvBuffer is reused and reallocated only when the size changes, so calls must not overlap;
     * the caller shown here runs on the message loop.
     */
    final byte[] convertToArgb(byte[] i420Data, int width, int height,
                         int outputSize, int outputSize2, int flipVertical, ByteBuffer byteBuffer) {
        double[] params = new double[]{(double) width, (double) height, 0.0,
                0.0, 0.0, 0.0, 0.0,
                this.recordModel.cameraDirection == 2 ? 1.0D : 0.0D, 0.0, 0.0,
                (double) flipVertical, (double) outputSize,
                (double) outputSize2, (double) width, (double) height, 8.0D};
        if (this.yuvBuffer == null) {
            this.yuvBuffer = new byte[outputSize * outputSize2 * 3 / 2];
        } else if (this.yuvBuffer.length != outputSize * outputSize2 * 3 / 2) {
            this.yuvBuffer = new byte[outputSize * outputSize2 * 3 / 2];
        }

        YoYoAV.getYoYoAV().convertToI420(i420Data, params, this.yuvBuffer,
                byteBuffer);
        byte[] argb = new byte[outputSize * outputSize2 * 4];
        YoYoAV.getYoYoAV().i420ToARGBByte(this.yuvBuffer, outputSize,
                outputSize2, argb);
        return argb;
    }
}

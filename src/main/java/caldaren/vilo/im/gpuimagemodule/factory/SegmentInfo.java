package caldaren.vilo.im.gpuimagemodule.factory;

import com.vallaria.jni.avffmpeg.HyperShot.HyperFrameIndex;

/**
 * One recorded clip of a film: its frames (position within the clip, time relative to the clip
 * start, frame type), where it starts on the film's timeline and how long it lasts, in seconds.
 */
public class SegmentInfo {
    public HyperFrameIndex[] frameIndices;
    public double startOffset;
    public double duration;
    /**
     * Position of the clip among the film's models, which also orders their textures.
     */
    public int sequenceIndex;

    public SegmentInfo(HyperFrameIndex[] frameIndices, double startOffset, double duration, int sequenceIndex) {
        this.frameIndices = frameIndices;
        this.startOffset = startOffset;
        this.duration = duration;
        this.sequenceIndex = sequenceIndex;
    }
}

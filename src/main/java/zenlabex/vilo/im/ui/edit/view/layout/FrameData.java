/*
 * Holds one animation frame's index, file path and duration, with equality and hashing based on
 * the path alone.
 */
package zenlabex.vilo.im.ui.edit.view.layout;

public class FrameData{

    public int frameIndex;
    public String framePath;
    public double frameDuration;

    public FrameData(int frameIndex, String framePath, double frameDuration) {
        this.frameIndex = frameIndex;
        this.framePath = framePath;
        this.frameDuration = frameDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FrameData that = (FrameData) o;
        // Two frames with the same path are equal even when their index or duration differ, so a
        // hash set keeps only one of them. framePath must be non-null here and in hashCode.
        return framePath.equals(that.framePath);
    }

    @Override
    public int hashCode() {
        return framePath.hashCode();
    }

    @Override
    public String toString() {
        return "FrameData{" +
                "frameIndex=" + frameIndex +
                ", framePath='" + framePath + '\'' +
                ", frameDuration='" + frameDuration + '\'' +
                '}';
    }
}

/*
 * Abstract source of raw frames: open a file, read frames by index and time into a caller's
 * buffer, report the frame size, then close; Mp4FileReader implements it.
 */
package caldaren.vilo.im.videoplayermodule;

public abstract class FrameReader
{
    protected String tag = "FileReader";

    public abstract int open(String filepath);

    public abstract int readFrame(byte[] yuvBuff, int length, int offset, int frameIndex, double time);

    public abstract int readFrameAt(byte[] yuvBuff, int length, int offset, int frameIndex, double t, long time);

    public abstract int close();

    public abstract int getWidth();

    public abstract int getHeight();
}

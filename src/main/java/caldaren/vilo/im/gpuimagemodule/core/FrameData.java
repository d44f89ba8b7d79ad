/*
 * Holds one frame's bytes and timestamp, plus a link to the FramePool that handed it out.
 */
package caldaren.vilo.im.gpuimagemodule.core;

public class FrameData {
    public double timestamp;
    public byte[] data;
    final FramePool pool; // back-pointer to the owning pool

    public FrameData(FramePool pool, int capacity) {
        this.pool = pool;
        data = new byte[capacity];
        this.timestamp = 0f;
    }

    public FrameData(FramePool pool, byte[] data, double timestamp,
              boolean copy) {
        this.pool = pool;
        setData(data, timestamp, copy);
    }

    /**
     * With copy set, the current array is reused when its length matches, so refilling with
     * same-sized data allocates nothing. Without copy, the frame shares the caller's array and
     * sees any later change to it.
     */
    public void setData(byte[] data, double timestamp, boolean copy) {
        if (copy) {
            if (this.data == null) this.data = new byte[data.length];
            if (this.data.length != data.length)
                this.data = new byte[data.length];
            System.arraycopy(data, 0, this.data, 0, data.length);
        } else
            this.data = data;
        this.timestamp = timestamp;
    }
}

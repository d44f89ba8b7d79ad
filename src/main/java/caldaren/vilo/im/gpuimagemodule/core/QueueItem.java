package caldaren.vilo.im.gpuimagemodule.core;

public class QueueItem {
    public Runnable runnable = null;
    /**
     * post always enqueues state 0. markReady moves only ready items from state 1 to state 2.
     */
    public int state = 0;
    public int count = 0;
    public double time = 0;
    public long timestamp = 0;
    public boolean ready = false;
    /**
     * Kind of work, set by the poster (3 marks a filter-change notification).
     */
    public int type = 0;
    public FrameData listener = null;

    public QueueItem(Runnable r, int s) {
        runnable = r;
        state = s;
    }

    public QueueItem() {
        this(null, 0);
    }
}

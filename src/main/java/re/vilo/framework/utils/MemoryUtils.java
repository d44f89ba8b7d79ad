package re.vilo.framework.utils;

/**
 * Memory budgets for caches, taken from the VM's heap.
 */
public class MemoryUtils
{
    /**
     * The given cache size, but at most a quarter of the largest heap the VM allows.
     */
    public static long getMemoryLimit(long wanted) {
        return Math.min(wanted, Runtime.getRuntime().maxMemory() / 4);
    }

    /**
     * Bytes that may still be taken for frame buffers: half of the heap not yet used, at most max.
     */
    public static int getUsableMemory(long max) {
        Runtime rt = Runtime.getRuntime();
        long free = rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
        return (int) Math.max(0L, Math.min(Math.min(max, free / 2), Integer.MAX_VALUE));
    }
}
